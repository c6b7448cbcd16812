/*
 * Applies a batch of configuration transactions to the config database in list order. It then
 * sends a rebuilt check-in as an update and waits for the connection.
 */
package app.liveview

import app.agent.AgentConnection
import app.config.ConfigEntry
import app.database.ConfigDatabase
import java.util.ArrayList
import net.quaritor.talrovex.messenger.handlers.ConfigTransaction

suspend fun configurationUpdater(newConfig: ArrayList<ConfigTransaction>) {
    CheckInHelper.log.info("setConfiguration()")
    val dao = ConfigDatabase.getInstance().configDao()

    for (cfg in newConfig) {
        // Operations other than "rm" and "add" are ignored. Because order is kept, an "add"
        // followed by an "rm" for the same id leaves that id removed. Each added entry is stamped
        // with the current time.
        when (cfg.operation) {
            "rm" -> {
                dao.remove(cfg.configId)
            }

            "add" -> {
                dao.insert(
                    ConfigEntry(
                        cfg.configId,
                        cfg.type,
                        cfg.payload,
                        System.currentTimeMillis()
                    )
                )
            }
        }
    }

    // send the updated check in message
    val msg = CheckInHelper.buildCheckIn(true)
    AgentConnection.sendUpdate(msg)

    CheckInHelper.waitForConnection()
}
