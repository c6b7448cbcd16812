package location2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withTimeoutOrNull

import net.quaritor.talrovex.utils.McUtils
import net.quaritor.talrovex.utils.TalroVexUtils

/**
 * Location source fed by the device agent: the agent's data collector inserts locations into
 * this app's data receiver, which hands them to the flow. It is available while an agent is
 * installed.
 */
class LocationSource : LocationSource2 {

    val logger = TalroVexUtils.createLogger(LocationSource::class.java)

    override fun getName(): String = "MobiControlLocationProvider"

    override fun isAvailable(): Boolean = McUtils.getProviderAuthority() != null

    override suspend fun getFreshLocation(criteria: LocationCriteria): LocationReport? {
        // A zero or negative timeout falls back to 10000 ms.
        val timeout = if (criteria.timeout > 0L) criteria.timeout else 10_000L
        return withTimeoutOrNull(timeout) { LocationFlowProducer(this@LocationSource, criteria).invoke(this) }
    }

    override fun observeLocation(criteria: LocationCriteria): Flow<LocationReport> =
        callbackFlow(LocationFlowBuilder(this, criteria))
}
