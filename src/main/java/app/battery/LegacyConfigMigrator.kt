/*
 * Parses the prefsKey string as a JSON list of SmartBatteryDebugConfigRaw, inserts the entries
 * through the repository DAO, then clears CookerStateStore.legacyDebugConfigs. Failures from the
 * insert or the clear are logged as warnings, not thrown.
 */
package app.battery

import app.settings.store.CookerStateStore
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw

/**
 * Migrates old format configs to @SmartBatteryDebugConfigRaw
 */
internal class LegacyConfigMigrator(
    private val prefsKey: String,
    private val repository: SmartBatteryCollector,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val configs: List<SmartBatteryDebugConfigRaw> = try {
                Gson().fromJson<List<SmartBatteryDebugConfigRaw>>(
                    prefsKey,
                    SmartTelmeTiaListType().type
                )
            } catch (e: Exception) {
                // A parse error becomes an empty list, so bad JSON ends the migration quietly,
                // with no warning logged.
                null
            } ?: emptyList()

            // This return leaves invoke itself, because runCatching is inline, so nothing is
            // inserted and the legacy pref is kept.
            if (configs.isEmpty()) return

            repository.getDao().insertAll(configs)

            //drop pref key
            CookerStateStore.legacyDebugConfigs = null
        }.onFailure { throwable ->
            val logger = repository.log.logger
            if (logger.isWarnEnabled) {
                logger.warn("Unable to parse old configs from prefs: $prefsKey", throwable)
            }
        }
    }

}
