package app.finder

import android.location.Location
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import location2.LocationCriteria
import location2.LocationManager2

class LocationSampleCoroutine(
    private val viewModel: MapViewModel,
    private val actionLambda: (Location) -> Unit,
    completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    // The launched block: runs run() as the coroutine body.
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        ::run.startCoroutineUninterceptedOrReturn(completion)

    suspend fun run() {
        with (viewModel) {
            // The default criteria with a 5 s timeout (copy without bit 8); fixes at the same
            // coordinates count as one (significantChange, written in place as LocationMonitor's).
            LocationManager2.observeLocation(LocationCriteria.copy(LocationCriteria.defaultCriteria, 0L, 1))
                .distinctUntilChanged { a, b -> a.location.latitude == b.location.latitude && a.location.longitude == b.location.longitude }
                .catch { }
                .collect { actionLambda(it.location) }
        }
    }
}
