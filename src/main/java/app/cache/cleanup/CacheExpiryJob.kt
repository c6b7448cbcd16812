package app.cache.cleanup

import androidx.room.withTransaction

import dao.CleanupSettings

import database.DatabaseProvider

import kotlinx.coroutines.CoroutineScope

import net.quaritor.talrovex.utils.TalroVexUtils

/**
 * Runs two database transactions in order: the first with the cleanup settings built from
 * [cutoffMillis] and [batchSize], the second with [cutoffMillis] moved back by one hour.
 */
class CacheExpiryJob(private val cutoffMillis: Long, private val batchSize: Int) {

    suspend fun run(scope: CoroutineScope) {
        val itemDao = DatabaseProvider.getDatabase().cleanupDao()
        val settings = CleanupSettings(0, batchSize, cutoffMillis)
        itemDao.db.withTransaction {
            itemDao.purgeItems(settings)
        }

        val dashboardDao = DatabaseProvider.getDatabase().cleanupDao()
        val dashboardCleanupTimeLimit = cutoffMillis - TalroVexUtils.hoursToMillis(hours = 1)
        dashboardDao.db.withTransaction {
            dashboardDao.purgeDashboards(dashboardCleanupTimeLimit, 1)
        }
    }
}
