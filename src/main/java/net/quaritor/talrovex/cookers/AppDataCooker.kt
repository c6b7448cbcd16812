package net.quaritor.talrovex.cookers

import app.telemetry.CookedDataMessage as Aggregator

import androidx.annotation.Keep

import net.quaritor.talrovex.cookers.appdata.AppDataUsageSubCooker
import net.quaritor.talrovex.cookers.appdata.AppUsageSubCooker
import net.quaritor.talrovex.cookers.appdata.CellularDurationSubCooker
import net.quaritor.talrovex.cookers.appdata.EthernetDurationSubCooker
import net.quaritor.talrovex.cookers.appdata.TetheringDurationSubCooker
import net.quaritor.talrovex.cookers.appdata.VpnDurationSubCooker
import net.quaritor.talrovex.cookers.appdata.WifiDurationSubCooker
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeWindow

import settings.XSightSettings

class AppDataCooker : BaseCooker(0) {

    private val appDataUsageCooker = AppDataUsageSubCooker()
    private val appUsageCooker = AppUsageSubCooker()
    private val cellularDurationCooker = CellularDurationSubCooker()
    private val tetheringDurationCooker = TetheringDurationSubCooker()
    private val wifiDurationCooker = WifiDurationSubCooker()
    private val ethernetDurationCooker = EthernetDurationSubCooker()
    private val vpnDurationCooker = VpnDurationSubCooker()
    private var lastSyncTime = 0L

    @Keep
    data class AppData(
        val time: Long,
        var appId: Int = -1,
        val packageName: String = "",
        val connectionTypeId: Int,
        val foregroundTime: Long,
        val download: Long,
        val upload: Long,
        val visitCount: Int
    )

    override suspend fun cook(timeWindow: TimeWindow, backfillMode: Boolean, aggregator: Aggregator) {
        val inactiveAppData = mutableListOf<AppData>()
        val systemAppMap = TalroVexRoomDatabase.getInstance().appDao().getSystemAppMap()
        val foregroundMap = TalroVexRoomDatabase.getInstance().appDao().getForegroundAppMap()
        val appIdMapping = TalroVexRoomDatabase.getInstance().appDao().getAppIdMap()

        // Default of 7 days, clamped to 1..14 days
        val dataLimit = XSightSettings.getBackfillPeriod() ?: 604800000L.coerceIn(86400000L, 1209600000L)
        val windowStart = timeWindow.end - dataLimit
        val limitedTimeWindow = TimeWindow(windowStart, timeWindow.end)
        lastSyncTime = XSightSettings.getLastBackfillTime() ?: 0L
        /**
         * Backfill runs on the first run (lastSyncTime 0) and afterwards only once the window
         * start has passed the stored end. With a 7-day limit and a backfill ending at T, the next
         * backfill comes when timeWindow.end reaches T + 7 days.
         */
        if (lastSyncTime <= windowStart) {
            // Backfill rows are stamped with timeWindow.start, not with the start of the limited
            // window they cover.
            val backfillData = buildAppData(limitedTimeWindow, true, timeWindow.start)
            aggregator.appPackageDataList.addAll(backfillData)
            XSightSettings.setLastBackfillTime(timeWindow.end)
        }

        // Subcookers calculation
        val appData = buildAppData(timeWindow)

        /**
         * Summaries are built from every row, including tethering and inactive ones, before the
         * per-app filtering below.
         */
        addSummaries(timeWindow, appData, aggregator)

        if (appData.isEmpty()) return

        for (data in appData) {
            // Tethering rows are already reported by addSummaries, so they are skipped here to
            // avoid counting them twice.
            if (data.isInactive() || data.packageName == "tethering") continue

            // "unknown" always goes into the per-connection bucket, even if it is a system app or
            // has foreground time.
            if (data.packageName == "unknown") {
                inactiveAppData.add(data)
                continue
            }

            val hasForegroundTime = foregroundMap[data.packageName] ?: false
            // && binds tighter than ||, so a system app is reported on its own even with no
            // foreground time.
            if (hasForegroundTime && data.hasForegroundTime() ||
                systemAppMap[data.packageName] == true
            ) {
                // Packages missing from the id mapping are reported with appId -1.
                data.appId = appIdMapping[data.packageName] ?: -1
                aggregator.appDataList.add(data)
                continue
            }
            inactiveAppData.add(data)
        }

        /**
         * Rows with connectionTypeId 0 (unmapped network or no data usage) get their own bucket.
         */
        val groupedInactiveApps = inactiveAppData.groupBy { it.connectionTypeId }

        /**
         * Foreground time is 0 here, so a bucket is kept only if its summed bytes are above 0.
         */
        groupedInactiveApps.forEach { (connectionType, dataList) ->
            aggregateData(
                dataList, timeWindow.start,
                10,
                0L, connectionType
            ).apply { addIfActive(this, aggregator.appDataList)}
        }


    }

    override suspend fun resetSubCookers() {
        appUsageCooker.saveLastValues()
        cellularDurationCooker.saveLastValues()
        tetheringDurationCooker.saveLastValues()
        wifiDurationCooker.saveLastState()
        ethernetDurationCooker.saveLastValues()
        vpnDurationCooker.saveValues()
    }

    private fun addIfActive(data: AppData, list: MutableList<AppData>) {
        if (data.hasTraffic()) {
            list.add(data)
        }
    }

    private fun addSummaries(
        timeWindow: TimeWindow,
        appData: List<AppData>,
        aggregator: Aggregator
    ) {
        val (cellularDuration, roaming) = cellularDurationCooker.computeDuration(timeWindow)
        val wifiDuration = wifiDurationCooker.computeConnectedTime(timeWindow)
        val ethDuration = ethernetDurationCooker.computeDuration(timeWindow)
        val tetherDuration = tetheringDurationCooker.computeDuration(timeWindow)
        val vpnDurations = vpnDurationCooker.computeDurations(timeWindow)

        appDataUsageCooker.collectUsageByType(timeWindow)
            .let { buildRoamingData(it, timeWindow.start, roaming) }
            .apply {addIfActive(this, aggregator.appDataList)}

        // Summary appIds: cellular 1, wifi 2, ethernet 6, roaming 3, tethering 11, vpn 5, inactive
        // 10.
        appData.filter { it.connectionTypeId == 1 }.run {
            aggregateData(this, timeWindow.start,
                1, cellularDuration, 1)}
            .apply {addIfActive(this, aggregator.appDataList)}

        appData.filter { it.connectionTypeId == 2 }.run {
            aggregateData(this, timeWindow.start,
                2, wifiDuration, 2)}
            .apply {addIfActive(this, aggregator.appDataList)}

        appData.filter { it.connectionTypeId == 3 }.run {
            aggregateData(this, timeWindow.start,
                6, ethDuration, 3)}
            .apply {addIfActive(this, aggregator.appDataList)}

        // Three tethering summaries are always built, and index + 1 gives connection ids 1, 2 and
        // 3. Empty ones with no duration are dropped by addIfActive.
        appData.filter { it.packageName ==  "tethering"}.apply {
            buildList {
                add(this@apply.filter { data -> data.connectionTypeId == 1 })
                add(this@apply.filter { data -> data.connectionTypeId == 2 })
                add(this@apply.filter { data -> data.connectionTypeId == 3 })
            }.forEachIndexed { index, list ->
                // Only the cellular tethering summary carries the tethering duration
                aggregateData(list, timeWindow.start,
                    11, if (index == 0) tetherDuration else 0L, index+1)
                        .apply {addIfActive(this, aggregator.appDataList)}
            }
        }

        for ((connectionType, foregroundTime) in vpnDurations) {
            // VPN rows skip addIfActive, so a positive duration is the only check.
            if (foregroundTime <= 0) continue
            aggregator.appDataList.add(
                AppData(
                    time = timeWindow.start,
                    connectionTypeId = mapConnectionType(connectionType),
                    packageName = "vpn",
                    download = 0,
                    upload = 0,
                    foregroundTime = foregroundTime,
                    visitCount = 0,
                    appId = 5,
                )
            )
        }

    }

    private fun buildAppData(
        timeWindow: TimeWindow,
        backfillMode : Boolean = false,
        backfillTime : Long = 0L
    ): List<AppData> {
        val mutableDataUsage = if (backfillMode)
            appDataUsageCooker.collectUsageSince(timeWindow).toMutableMap()
        else
            appDataUsageCooker.collectDataUsage(timeWindow).toMutableMap()

        val appUsageList = appUsageCooker.collectAppUsage(timeWindow)

        if (mutableDataUsage.isEmpty() && appUsageList.isEmpty()) return emptyList()

        val appData = appUsageList
            .filter {
                // Empty and "inactive" package names are never reported.
                it.packageName.isNotEmpty()
                        && it.packageName != "inactive"
            }
            .map { appUsage ->
                // Make sure that each packageName is represented only once
                val mapKey = mutableDataUsage.values
                    .find { it.packageName == appUsage.packageName }
                    ?.also { mutableDataUsage.remove(it.buildKey()) }

                AppData(
                    time = if (backfillMode) backfillTime else timeWindow.start,
                    packageName = appUsage.packageName,
                    connectionTypeId = mapKey?.let { mapConnectionType(it.connectionTypeId) } ?: 0,
                    foregroundTime = appUsage.totalForegroundTime,
                    download = mapKey?.download ?: 0L,
                    upload = mapKey?.upload ?: 0L,
                    visitCount = appUsage.visitCount,
                )
            }

        // What is left are packages with traffic but no app usage, so foregroundTime and
        // visitCount are 0.
        val usageData = buildList {
            mutableDataUsage.forEach { (_, appDataUsage) ->
                add(
                    AppData(
                        time = if (backfillMode) backfillTime else timeWindow.start,
                        connectionTypeId = mapConnectionType(appDataUsage.connectionTypeId),
                        packageName = appDataUsage.packageName,
                        download = appDataUsage.download,
                        upload = appDataUsage.upload,
                        foregroundTime = 0,
                        visitCount = 0,
                    )
                )
            }
        }

        return appData + usageData
    }

    // Maps network types (mobile, wifi, ethernet) to the reported connection ids
    private fun mapConnectionType(jobType: Int): Int {
        // Unmapped types give 0, which no per-connection summary picks; only the inactive grouping
        // collects them.
        return when (jobType) {
            0 -> 1
            1 -> 2
            9 -> 3
            else -> 0
        }
    }

    private fun AppData.hasForegroundTime() = foregroundTime > 0L

    /**
     * Foreground time alone counts. Example: 0 bytes with 5000 ms foreground gives true.
     */
    private fun AppData.hasTraffic() = (download + upload > 0L) || hasForegroundTime()

    private fun AppData.isInactive() = !hasTraffic()

    private fun aggregateData(
        list: List<AppData>,
        time: Long,
        appId: Int,
        foregroundTime: Long,
        connectionTypeId: Int
    ): AppData {

        // foregroundTime is taken as given, not summed from the list. packageName stays empty.
        return AppData(
            time = time,
            connectionTypeId = connectionTypeId,
            appId = appId,
            download = list.sumOf { data -> data.download },
            upload = list.sumOf { data -> data.upload },
            foregroundTime = foregroundTime,
            visitCount = 0,
        )
    }


    private fun buildRoamingData(
        data: Map<String, AppDataUsageSubCooker.AppDataUsage>,
        timeWindowTime: Long,
        roamingTime: Long,
    ) =
        AppData(
            connectionTypeId = 1, // Cellular
            packageName = "roaming",
            download = data.values.sumOf { it.download },
            upload = data.values.sumOf { it.upload },
            foregroundTime = roamingTime,
            visitCount = 0,
            appId = 3,
            time = timeWindowTime
        )

}
