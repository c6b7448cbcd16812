/*
 * Boolean callback whose invoke forwards to handleResult, which does nothing.
 */
package net.quaritor.talrovex.controllers

object BooleanResultHandler: (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        handleResult(p1)
    }

    fun handleResult(result: Boolean) = Unit
}
