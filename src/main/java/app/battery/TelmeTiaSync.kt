/*
 * Looks up the stored config for this battery id and update time. If that config is unsent and
 * differs from holder.config, it launches a TelmeTiaSender on the repository scope and records
 * that config in holder.
 */
package app.battery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw
import util.text.ConfigHolder

internal class TelmeTiaSync(
    private val mutex: Mutex,
    private val repo: SmartBatteryCollector,
    private val config: SmartBatteryDebugConfigRaw,
    private val holder: ConfigHolder,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Holding the lock makes the check and the holder update one step for runs that share this
        // mutex.
        mutex.withLock {
            val dao = repo.getDao()
            val data = dao.findByBatteryIdAndTime(
                config.updateTime,
                config.batteryId,
            )

            // diff is true when the configs are equal, so a send needs it false.
            val diff = holder.config == data?.config

            if (data != null && !data.isSent && !diff) {
                repo.scope.launch(
                    block = TelmeTiaSender(repo, data.batteryId, data.config, data.updateTime)
                )
                // The holder is updated at launch, before the send completes.
                holder.config = data.config
            }
        }
    }

}
