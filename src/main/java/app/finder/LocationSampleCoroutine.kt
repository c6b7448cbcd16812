package app.finder

import app.map.semaphore.ActionLambda
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import location2.LocationCriteria
import location2.LocationManager2

class LocationSampleCoroutine(
    private val viewModel: MapViewModel,
    private val actionLambda: ActionLambda,
) {
    suspend fun run() {
        with (viewModel) {
            LocationManager2.observeLocation(LocationCriteria.defaultCriteria.copy(timeout = 5000L))
                .distinctUntilChanged(this::significantChange)
                .catch { }
                .collect { actionLambda(it) }
        }
    }
}
