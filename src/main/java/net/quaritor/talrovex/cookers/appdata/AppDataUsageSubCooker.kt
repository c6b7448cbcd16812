package net.quaritor.talrovex.cookers.appdata

import androidx.annotation.Keep

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeWindow

import records.DataConsumptionProc

/**
 * Provide methods to collect app data usage over a time range from database.
 *
 */
class AppDataUsageSubCooker {

  /**
   * A data model class that contains application data usage information
   *
   */
  @Keep
  data class AppDataUsage(
    val time: Long,
    val packageName: String,
    val connectionTypeId: Int,
    var download: Long,
    var upload: Long,
  ) {
    /**
     * Return a key string representation of an [AppDataUsage] instance
     */
    fun buildKey(): String {
      // The key joins package and connection type, so one package gets a separate entry per type,
      // e.g. "com.example.app_1".
      return "${packageName}_$connectionTypeId"
    }
  }

  /**
   * Take a list of [DataConsumptionProc] entities and aggregate them into a map of [AppDataUsage] grouped by their app package name.
   */
  fun aggregateUsage(
    procs: List<DataConsumptionProc>,
    usages: MutableMap<String, AppDataUsage>,
  ) {
    // Group [procs] by their app package name, then aggregate the items within each group to create [AppDataUsage]
    procs.groupBy { it.packageName }.values.forEach { group ->
      val download = group.sumOf { it.download }
      // For rows with downloads 100 and 50 and uploads 0 and 20, the group gets download 150 and
      // upload 20.
      val upload = group.sumOf { it.upload }

      // If neither download nor upload is positive, skip it
      if (download <= 0L && upload <= 0L) {
        return@forEach
      }

      // Time and connection type come from the first row only, and an entry already in the map
      // under the same key is replaced, not added to.
      val first = group.first()
      val usage = AppDataUsage(
        first.time, first.packageName, first.connectionTypeId,
        download, upload
      )
      // Add it into the usages map
      usages[usage.buildKey()] = usage
    }
  }

  /**
   * Collect and return app data usage grouped by package for connection types 0, 1 and 9 over a time period, and return as a Map.
   */
  fun collectDataUsage(timePeriod: TimeWindow): Map<String, AppDataUsage> {
    val dbClient = TalroVexRoomDatabase.getDatabase().dataUsageDao()
    // All three calls fill one map; entries only collide when package and first-row connection
    // type match, and then the later call wins.
    val usages = buildMap {
      aggregateUsage(dbClient.getUsage(timePeriod.start, timePeriod.end, 0), this)
      aggregateUsage(dbClient.getUsage(timePeriod.start, timePeriod.end, 1), this)
      aggregateUsage(dbClient.getUsage(timePeriod.start, timePeriod.end, 9), this)
    }
    return usages
  }

  /**
   * Collect and return app data usage grouped by package over a time period, and return as a Map.
   */
  fun collectUsageSince(timePeriod: TimeWindow): Map<String, AppDataUsage> {
    val dbClient = TalroVexRoomDatabase.getDatabase().dataUsageDao()
    val usages = buildMap {
      // Rows are grouped by package alone, so usage of every type is summed under the first row's
      // connection type.
      aggregateUsage(dbClient.getAllUsage(timePeriod.start, timePeriod.end), this)
    }
    return usages
  }

  /**
   * Collect and return app data usage grouped by package, of connection type 0 over a time period, and return as a Map.
   */
  fun collectUsageByType(timePeriod: TimeWindow): Map<String, AppDataUsage> {
    val dbClient = TalroVexRoomDatabase.getDatabase().dataUsageDao()
    val usages = buildMap {
      aggregateUsage(dbClient.getUsageOfType(timePeriod.start, timePeriod.end, 0), this)
    }
    return usages
  }
}
