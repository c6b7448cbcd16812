package app.battery3

import kotlinx.coroutines.flow.Flow

/**
 * Interface for providing battery information from different sources.
 */
interface BatteryProvider {

    /**
     * Get the name of this provider.
     */
    val providerName: String

    /**
     * Get both state flow (for caching) and lazy flow (for collectors).
     */
    val stateFlow: Flow<BatteryData?>
    val lazyFlow: Flow<BatteryData?>

    /**
     * One-shot battery state access.
     * Combines:
     * - cached state (if the battery is present, the state flow has subscribers and no forceRefresh)
     * - live system query (fallback or forceRefresh)
     */
    suspend fun getState(
        forceRefresh: Boolean = false,
        allowCached: Boolean = true
    ): BatteryData?

    companion object {
        suspend fun extractLevel(property: BatteryProperty): Int? {
            // Reads the shared state with forceRefresh false and allowCached true; a null state
            // yields null for every property.
            val data = BatteryDataCache.getState(false, true) ?: return null

            // No else branch, so adding a BatteryProperty value stops compilation until it is
            // mapped here.
            return when (property){
                BatteryProperty.LEVEL -> data.level
                BatteryProperty.PLUGGED -> data.plugged
                BatteryProperty.HEALTH -> data.health
                BatteryProperty.TEMPERATURE -> data.temperature
                BatteryProperty.STATUS -> data.status
                BatteryProperty.VOLTAGE -> data.voltage
            }
        }
    }
}
