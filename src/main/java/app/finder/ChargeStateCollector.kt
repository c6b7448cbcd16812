package app.finder

import app.devices2.DeviceStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class ChargeStateCollector(private val viewModel: MapViewModel, completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    // The launched block: runs run() as the coroutine body.
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        ::run.startCoroutineUninterceptedOrReturn(completion)

    suspend fun run() {
        with (viewModel) {
            // collect suspends run until this flow completes or the calling scope is cancelled.
            // eventChargeState, written in place: the view model's copy of the summary follows the
            // store, and the distance tags and the lost device's marker follow it.
            DeviceStore.settingsState
                .collect { settingsFlow.value = it; updateDistance(); showLostDeviceLocation() }
        }
    }
}
