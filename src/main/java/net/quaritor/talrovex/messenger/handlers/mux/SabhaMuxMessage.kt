/*
 * Holds one type string; @Keep keeps shrinkers from removing it.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import T6.c_2

import androidx.annotation.Keep

@Keep
data class SabhaMuxMessage(
    @c_2("Type")
    val type: String,
)
