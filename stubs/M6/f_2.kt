// Stands for androidx.compose.runtime.SnapshotStateKt (R8 name M6.f_2): A = StateFlow.collectAsState,
// the state handed to Java as an R.R0_2; also y = Long.coerceIn (kotlin.ranges, merged under this name).
package M6

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.StateFlow

object f_2 {
    @JvmStatic
    fun A(flow: StateFlow<*>, composer: Composer): R.R0_2 {
        var state: State<Any?>? = null
        Z.c_2.run(composer) { state = flow.collectAsState() }
        val collected = state!!
        return object : R.R0_2 {
            override val value: Any? get() = collected.value
        }
    }

    /** y = Long.coerceIn(min, max) (kotlin.ranges.RangesKt, merged under this name). */
    @JvmStatic
    fun y(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)
}
