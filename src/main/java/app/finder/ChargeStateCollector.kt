package app.finder

import app.devices2.DeviceStore

class ChargeStateCollector(private val viewModel: MapViewModel) {
    suspend fun run() {
        with (viewModel) {
            // collect suspends run until this flow completes or the calling scope is cancelled.
            DeviceStore.settingsState
                .collect { eventChargeState(it) }
        }
    }
}
