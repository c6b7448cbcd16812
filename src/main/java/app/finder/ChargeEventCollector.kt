package app.finder

import app.orientation.OrientationState

class ChargeEventCollector(private val viewModel: FinderViewModel) {
    suspend fun run() {
        with (viewModel) {
            // Every azimuth value goes to eventSignalRadians; run suspends until collection ends.
            OrientationState.azimuthState
                .collect { eventSignalRadians(it) }
        }
    }
}
