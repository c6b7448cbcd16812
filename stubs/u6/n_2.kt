// Stands for kotlinx.coroutines.flow's FlowKt functions under their R8 names (class u6.n_2).
package u6

import kotlinx.coroutines.flow.MutableStateFlow

object n_2 {
    /** MutableStateFlow(value) */
    @JvmStatic
    fun c(value: Any?): g0_2 = g0_2(MutableStateFlow(value))
}
