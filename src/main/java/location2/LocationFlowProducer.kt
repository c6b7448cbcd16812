/*
 * Returns the first report from a callback flow built for the source and criteria. Collection
 * stops after that report, which closes the flow and runs its cleanup.
 */
package location2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

class LocationFlowProducer(
    private val source: LocationSource,
    private val config: LocationCriteria
) : suspend (CoroutineScope) -> LocationReport {

    override suspend fun invoke(scope: CoroutineScope): LocationReport =
        callbackFlow(LocationFlowBuilder(source, config)).first()
}
