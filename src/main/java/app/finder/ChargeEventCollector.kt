package app.finder

import app.orientation.OrientationState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class ChargeEventCollector(private val viewModel: FinderViewModel, completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    // The launched block: runs run() as the coroutine body.
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        ::run.startCoroutineUninterceptedOrReturn(completion)

    suspend fun run() {
        with (viewModel) {
            // Every azimuth value goes to bearing; run suspends until collection ends.
            OrientationState.azimuthState
                .collect { bearing = (it as Number).toFloat() }
        }
    }
}
