package app.battery

import app.collectors.DataCollector
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the latest configs which are not sent yet
 */
class UnsentConfigLoader(
    private val repository: SmartBatteryCollector
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The caller's scope is passed on to the DataCollector that receives each item.
        UnsentConfigFlow(repository.getDao().findLatest())
            .collect(DataCollector(repository, 1, scope))
    }

}
