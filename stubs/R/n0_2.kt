// Stands for androidx.compose.runtime.ScopeUpdateScope (R8 name R.n0_2), the restart scope that
// endRestartGroup returns: the Java sets d (a Function2 of composer and $changed) and the real
// scope calls it, with the Composer wrapped in R.o_2, when it recomposes.
package R

import androidx.compose.runtime.ScopeUpdateScope

class n0_2(scope: ScopeUpdateScope) {
    @JvmField var d: Function2<Any?, Any?, Any?>? = null

    init {
        scope.updateScope { composer, changed -> d?.invoke(o_2.of(composer), changed) }
    }
}
