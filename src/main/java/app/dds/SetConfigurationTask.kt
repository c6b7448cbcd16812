/*
 * Applies a batch of configuration changes to the stored configs, applies the resulting
 * configuration, then sends a config sync message and waits in waitRetry.
 */
package app.dds

import app.connection.MessengerConnection
import app.liveview.CheckInHelper
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.ConfigTransaction
import talrovex.datastore.dao.ConfigEntity

internal suspend fun setConfigurationTask(configTransitions: ArrayList<ConfigTransaction>) {
    CheckInHelper.log.info("setConfiguration()")
    // update current configs
    val configDao = TalroVexRoomDatabase.getInstance().configurationDao()
    for (transition in configTransitions) {
        // Operations other than "rm" and "add" are skipped without notice.
        if (transition.operation == "rm") {
            configDao.deleteConfig(transition.configId)
        } else if (transition.operation == "add") {
            val now = System.currentTimeMillis()
            // Each inserted config is stamped with the time its own transaction is handled.
            configDao.insertConfig(ConfigEntity(transition.configId, transition.type, transition.payload, now))
        }
    }
    CheckInHelper.applyConfiguration()
    val m = CheckInHelper.buildConfigSyncMessage(true)
    MessengerConnection.sendOrReconnect(m)
    CheckInHelper.waitRetry()
}
