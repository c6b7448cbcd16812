package app.location.signal;

import C2.n_2;

import a2.v_2;
import a2.x_2;

import android.database.Cursor;

import app.battery.FtpFilterPredicate;
import app.telmetia.AppDataUsageDao;
import app.telmetia.AppDataUsageRaw;
import app.telmetia.EthernetStatusDao;
import app.telmetia.EthernetStatusRaw;
import app.telmetia.FlagRecord;
import app.telmetia.ForegroundAppDao;
import app.telmetia.ForegroundAppRaw;
import app.telmetia.TetheringStatusDao;
import app.telmetia.TimedFlag;
import app.telmetia.VpnStatusDao;
import app.telmetia.WifiSignalRaw;
import app.cache.cleanup.UsageEvent;
import app.cache.cleanup.UsageStatsReader;
import app.cooker.AppUsageTypeToken;
import app.cooker.CellularDurationTypeToken;
import app.cooker.CookerEvent;
import app.cooker.EthernetDurationTypeToken;
import app.cooker.NestedBitSet;
import app.cooker.SampleFlags;
import app.cooker.TetheringDurationTypeToken;
import app.cooker.ToggleFlags;
import app.cooker.WifiDurationTypeToken;
import app.database.DatabaseProvider;
import app.device.ui.ItemComparator;
import app.map.semaphore.ActionLambda;
import app.settings.store.CookerStateStore;
import app.telemetry.CookedDataMessage;
import app.usage.RateLimiter;
import app.whitelist.ApplicationWhiteListDao;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptyMap;
import kotlin.coroutines.Continuation;

import net.quaritor.talrovex.cookers.AppDataCooker.AppData;
import net.quaritor.talrovex.cookers.appdata.AppDataUsageSubCooker;
import net.quaritor.talrovex.cookers.appdata.AppUsageSubCooker;
import net.quaritor.talrovex.cookers.appdata.CellularDurationSubCooker;
import net.quaritor.talrovex.cookers.appdata.EthernetDurationSubCooker;
import net.quaritor.talrovex.cookers.appdata.TetheringDurationSubCooker;
import net.quaritor.talrovex.cookers.appdata.VpnDurationSubCooker;
import net.quaritor.talrovex.cookers.appdata.WifiDurationSubCooker;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import net.quaritor.talrovex.datastore.raw.CellularSignalRaw;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.TimeRange;
import types.VpnSessionStore;

/**
 * Turns the raw records of one time window into app and network usage rows of a CookedDataMessage.
 * Each per-network state carries its last known flags and their time from one window to the next.
 * prepare saves them for the constructor to read back.
 */
public final class AppDataCookerImpl extends DataCooker {
    public final NestedBitSet appUsageState;
    public final SampleFlags cellularDurationState;
    public final SampleFlags tetheringDurationState;
    public final ToggleFlags wifiDurationState;
    public final ToggleFlags ethernetDurationState;
    public final VpnSessionStore vpnDurationState;

    /**
     * With no saved state, each network state starts now and inactive. With a saved state whose
     * time is null, it starts at 0.
     */
    public AppDataCookerImpl() {
        NestedBitSet nestedBitSet = new NestedBitSet(0);
        nestedBitSet.setChild("inactive");
        CookerStateStore cookerStateStore = CookerStateStore.INSTANCE;
        // A missing or unreadable saved state leaves the defaults in place
        AppUsageSubCooker.LastValues appUsageValues = null;
        try {
            appUsageValues = new Gson().fromJson(cookerStateStore.getAppUsageState(), new AppUsageTypeToken().getType());
        } catch (Exception ignored) {
        }
        if (appUsageValues != null) {
            Long time = appUsageValues.getTime();
            nestedBitSet.setBits(time != null ? time.longValue() : 0L);
            String foregroundApp = appUsageValues.getForegroundApp();
            nestedBitSet.setChild(foregroundApp != null ? foregroundApp : "inactive");
        }
        this.appUsageState = nestedBitSet;
        SampleFlags cellularState = new SampleFlags();
        CellularDurationSubCooker.LastValues cellularValues = null;
        try {
            cellularValues = new Gson().fromJson(cookerStateStore.getCellularDurationState(), new CellularDurationTypeToken().getType());
        } catch (Exception ignored) {
        }
        if (cellularValues != null) {
            Long time = cellularValues.getTime();
            cellularState.setTimestamp(time != null ? time.longValue() : 0L);
            Boolean isConnected = cellularValues.isConnected();
            cellularState.setActive(isConnected != null ? isConnected.booleanValue() : false);
            Boolean isRoaming = cellularValues.isRoaming();
            cellularState.setPending(isRoaming != null ? isRoaming.booleanValue() : false);
        } else {
            cellularState.setTimestamp(System.currentTimeMillis());
            cellularState.setActive(false);
            cellularState.setPending(false);
        }
        this.cellularDurationState = cellularState;
        SampleFlags tetheringState = new SampleFlags();
        TetheringDurationSubCooker.LastValues tetheringValues = null;
        try {
            tetheringValues = new Gson().fromJson(cookerStateStore.getTetheringDurationState(), new TetheringDurationTypeToken().getType());
        } catch (Exception ignored) {
        }
        if (tetheringValues != null) {
            Long time = tetheringValues.getTime();
            tetheringState.setTimestamp(time != null ? time.longValue() : 0L);
            Boolean isWifiApEnabled = tetheringValues.isWifiApEnabled();
            tetheringState.setActive(isWifiApEnabled != null ? isWifiApEnabled.booleanValue() : false);
            Boolean isUsbTethering = tetheringValues.isUsbTethering();
            tetheringState.setPending(isUsbTethering != null ? isUsbTethering.booleanValue() : false);
        } else {
            tetheringState.setTimestamp(System.currentTimeMillis());
            tetheringState.setActive(false);
            tetheringState.setPending(false);
        }
        this.tetheringDurationState = tetheringState;
        ToggleFlags wifiState = new ToggleFlags();
        WifiDurationSubCooker.LastValues wifiValues = null;
        try {
            wifiValues = new Gson().fromJson(cookerStateStore.getWifiDurationState(), new WifiDurationTypeToken().getType());
        } catch (Exception ignored) {
        }
        if (wifiValues != null) {
            Long time = wifiValues.getTime();
            wifiState.setTimestamp(time != null ? time.longValue() : 0L);
            Boolean isConnected = wifiValues.isConnected();
            wifiState.setActive(isConnected != null ? isConnected.booleanValue() : false);
        } else {
            wifiState.setTimestamp(System.currentTimeMillis());
            wifiState.setActive(false);
        }
        this.wifiDurationState = wifiState;
        ToggleFlags ethernetState = new ToggleFlags();
        EthernetDurationSubCooker.LastValues ethernetValues = null;
        try {
            ethernetValues = new Gson().fromJson(cookerStateStore.getEthernetDurationState(), new EthernetDurationTypeToken().getType());
        } catch (Exception ignored) {
        }
        if (ethernetValues != null) {
            Long time = ethernetValues.getTime();
            ethernetState.setTimestamp(time != null ? time.longValue() : 0L);
            // A null flag reads as not connected.
            ethernetState.setActive(Objects.equals(ethernetValues.isConnected(), Boolean.TRUE));
        } else {
            ethernetState.setTimestamp(System.currentTimeMillis());
            ethernetState.setActive(false);
        }
        this.ethernetDurationState = ethernetState;
        this.vpnDurationState = new VpnSessionStore(1);
    }

    /**
     * Drops a row with no traffic and no foreground time. A sum of zero or below counts as none.
     */
    public static void addIfActive(AppData data, List list) {
        long download = data.getDownload();
        if (data.getUpload() + download <= 0L && data.getForegroundTime() <= 0L) {
            return;
        }
        list.add(data);
    }

    /**
     * Sums download and upload over all rows. The result has no package name and no visits, and it
     * takes the caller's foreground time rather than a sum. An empty list gives zero traffic,
     * which addIfActive drops unless the foreground time is positive.
     */
    public static AppData mergeAppData(List list, long timestamp, int type, long foregroundTime, int connectionTypeId) {
        Iterator iterator = list.iterator();
        long download = 0L;
        while (iterator.hasNext()) {
            download += ((AppData) iterator.next()).getDownload();
        }
        Iterator iterator1 = list.iterator();
        long upload = 0L;
        while (iterator1.hasNext()) {
            upload += ((AppData) iterator1.next()).getUpload();
        }
        return new AppData(timestamp, type, null, connectionTypeId, foregroundTime, download, upload, 0, 4, null);
    }

    @Override
    public final Unit cook(TimeRange deltaTime, CookedDataMessage message) {
        ArrayList<AppData> unlistedData = new ArrayList<>();

        ApplicationWhiteListDao whiteListDao = DatabaseProvider.getDatabase().applicationWhiteListDao();
        x_2 dataUsageQuery = x_2.h(0, "SELECT packageName, sendDataUsage FROM ApplicationWhiteList");
        v_2 whiteListDatabase = (TalroVexRoomDatabase_Impl) whiteListDao.database;
        whiteListDatabase.b();
        Cursor dataUsageCursor = whiteListDatabase.l(dataUsageQuery);
        LinkedHashMap<String, Boolean> sendDataUsage;
        try {
            int packageNameIndex = n_2.x(dataUsageCursor, "packageName");
            int sendDataUsageIndex = n_2.x(dataUsageCursor, "sendDataUsage");
            sendDataUsage = new LinkedHashMap<>();
            while (dataUsageCursor.moveToNext()) {
                String packageName = dataUsageCursor.getString(packageNameIndex);
                // A NULL flag stores null even over an earlier row for the same package, and the
                // key then blocks later rows. Otherwise the first row per package wins. The
                // app-usage and app-id maps below follow the same rule.
                if (dataUsageCursor.isNull(sendDataUsageIndex)) {
                    sendDataUsage.put(packageName, null);
                    continue;
                }
                // Any nonzero value reads as true.
                Boolean value = dataUsageCursor.getInt(sendDataUsageIndex) != 0;
                if (!sendDataUsage.containsKey(packageName)) {
                    sendDataUsage.put(packageName, value);
                }
            }
        } finally {
            dataUsageCursor.close();
            dataUsageQuery.i();
        }

        ApplicationWhiteListDao whiteListDao2 = DatabaseProvider.getDatabase().applicationWhiteListDao();
        x_2 appUsageQuery = x_2.h(0, "SELECT packageName, sendAppUsage FROM ApplicationWhiteList");
        v_2 whiteListDatabase2 = (TalroVexRoomDatabase_Impl) whiteListDao2.database;
        whiteListDatabase2.b();
        Cursor appUsageCursor = whiteListDatabase2.l(appUsageQuery);
        LinkedHashMap<String, Boolean> sendAppUsage;
        try {
            int packageNameIndex = n_2.x(appUsageCursor, "packageName");
            int sendAppUsageIndex = n_2.x(appUsageCursor, "sendAppUsage");
            sendAppUsage = new LinkedHashMap<>();
            while (appUsageCursor.moveToNext()) {
                String packageName = appUsageCursor.getString(packageNameIndex);
                if (appUsageCursor.isNull(sendAppUsageIndex)) {
                    sendAppUsage.put(packageName, null);
                    continue;
                }
                Boolean value = appUsageCursor.getInt(sendAppUsageIndex) != 0;
                if (!sendAppUsage.containsKey(packageName)) {
                    sendAppUsage.put(packageName, value);
                }
            }
        } finally {
            appUsageCursor.close();
            appUsageQuery.i();
        }

        ApplicationWhiteListDao whiteListDao3 = DatabaseProvider.getDatabase().applicationWhiteListDao();
        x_2 appIdQuery = x_2.h(0, "SELECT packageName, appId FROM ApplicationWhiteList");
        v_2 whiteListDatabase3 = (TalroVexRoomDatabase_Impl) whiteListDao3.database;
        whiteListDatabase3.b();
        Cursor appIdCursor = whiteListDatabase3.l(appIdQuery);
        LinkedHashMap<String, Integer> appIds;
        try {
            int packageNameIndex = n_2.x(appIdCursor, "packageName");
            int appIdIndex = n_2.x(appIdCursor, "appId");
            appIds = new LinkedHashMap<>();
            while (appIdCursor.moveToNext()) {
                String packageName = appIdCursor.getString(packageNameIndex);
                if (appIdCursor.isNull(appIdIndex)) {
                    appIds.put(packageName, null);
                    continue;
                }
                Integer value = appIdCursor.getInt(appIdIndex);
                if (!appIds.containsKey(packageName)) {
                    appIds.put(packageName, value);
                }
            }
        } finally {
            appIdCursor.close();
            appIdQuery.i();
        }

        CookerStateStore cookerStateStore = CookerStateStore.INSTANCE;
        Long unListedPeriod = cookerStateStore.getUnListedPeriod();
        // When no period is stored, a fallback is used. The three constants are 7, 1 and 14 days
        // in milliseconds.
        long period = unListedPeriod != null ? unListedPeriod.longValue() : M6.f_2.y(604800000L, 86400000L, 1209600000L);
        long rangeEnd = deltaTime.getEndTime();
        long unlistedStart = rangeEnd - period;
        TimeRange unlistedRange = new TimeRange(unlistedStart, rangeEnd);
        Long lastUnsignedRun = cookerStateStore.getLastUnsignedRun();
        long lastRun = lastUnsignedRun != null ? lastUnsignedRun.longValue() : 0L;
        long endTime = deltaTime.getEndTime();
        long startTime = deltaTime.getStartTime();
        // The long-range query runs at most once per period. With no saved run time it runs at
        // once. After it runs, the saved time is this window's end, so it waits until a later
        // window ends a full period after that.
        if (lastRun <= unlistedStart) {
            message.getAppPackageDataList().addAll(queryUsage(startTime, unlistedRange, true));
            cookerStateStore.setLastUnsignedRun(Long.valueOf(endTime));
        }
        // queryUsage moves appUsageState forward. When the unlisted query above runs, it runs
        // first, and this call starts from the state it left behind.
        List<AppData> usageList = queryUsage(0L, deltaTime, false);

        // Cellular connected and roaming time
        SampleFlags cellularState = this.cellularDurationState;
        ArrayList<CellularSignalRaw> cellularSignals = DatabaseProvider.getDatabase().cellularSignalDao().findBetween(startTime, endTime);
        long duration = deltaTime.getDuration();
        K4.i_2 cellularDurations;
        if (cellularSignals.isEmpty()) {
            cellularDurations = new K4.i_2(0L, 0L);
        } else {
            long timestamp = cellularState.getTimestamp();
            // A saved state from the previous window is assumed to hold from this window's start
            // up to the first sample. A saved time older than that, or not before the first
            // sample, is dropped, and counting starts at the first sample with that sample's
            // flags. Example: for a window of 1000..2000, a connected state saved at 500 and a
            // first sample at 1200 that is disconnected, 200 ms are counted.
            if (timestamp >= startTime - duration && timestamp < cellularSignals.get(0).getTime()) {
                cellularState.setTimestamp(startTime);
            } else {
                cellularState.setTimestamp(cellularSignals.get(0).getTime());
                cellularState.setActive(cellularSignals.get(0).isConnected());
                cellularState.setPending(cellularSignals.get(0).isRoaming());
            }
            long connectedTime = 0L;
            long roamingTime = 0L;
            for (CellularSignalRaw raw : cellularSignals) {
                if (cellularState.isActive()) {
                    // Connected and roaming time are tallied separately, so time spent roaming
                    // while connected counts in both.
                    connectedTime = raw.getTime() - cellularState.getTimestamp() + connectedTime;
                }
                if (cellularState.isPending()) {
                    roamingTime = raw.getTime() - cellularState.getTimestamp() + roamingTime;
                }
                cellularState.setActive(raw.isConnected());
                cellularState.setPending(raw.isRoaming());
                cellularState.setTimestamp(raw.getTime());
            }
            // The last state is extended to the window's end, while the stored timestamp stays at
            // the last sample.
            long totalConnected = cellularState.isActive() ? endTime - cellularState.getTimestamp() + connectedTime : connectedTime;
            long totalRoaming = cellularState.isPending() ? endTime - cellularState.getTimestamp() + roamingTime : roamingTime;
            cellularDurations = new K4.i_2(totalConnected, totalRoaming);
        }
        long cellularTime = ((Number) cellularDurations.b).longValue();
        long roamingTime = ((Number) cellularDurations.c).longValue();

        // Wi-Fi connected time
        ToggleFlags wifiState = this.wifiDurationState;
        ArrayList<WifiSignalRaw> wifiSignals = DatabaseProvider.getDatabase().wifiSignalDao().findBetween(startTime, endTime);
        long wifiTime;
        if (wifiSignals.isEmpty()) {
            wifiTime = 0L;
        } else {
            long timestamp = wifiState.getTimestamp();
            if (timestamp >= startTime - duration && timestamp < wifiSignals.get(0).getTime()) {
                wifiState.setTimestamp(startTime);
            } else {
                wifiState.setTimestamp(wifiSignals.get(0).getTime());
                int signalStrength = wifiSignals.get(0).getSignalStrength();
                // Only a signal strength from -126 up to but not including -1 counts as connected.
                // For example, -70 counts, but -1 and -127 do not.
                wifiState.setActive(-126 <= signalStrength && signalStrength < -1);
            }
            long connectedTime = 0L;
            for (WifiSignalRaw wifiSignalRaw : wifiSignals) {
                if (wifiState.isActive()) {
                    connectedTime = wifiSignalRaw.getTime() - wifiState.getTimestamp() + connectedTime;
                }
                int signalStrength = wifiSignalRaw.getSignalStrength();
                wifiState.setActive(-126 <= signalStrength && signalStrength < -1);
                wifiState.setTimestamp(wifiSignalRaw.getTime());
            }
            wifiTime = wifiState.isActive() ? endTime - wifiState.getTimestamp() + connectedTime : connectedTime;
        }

        // Ethernet connected time
        ToggleFlags ethernetState = this.ethernetDurationState;
        EthernetStatusDao ethernetStatusDao = DatabaseProvider.getDatabase().ethernetStatusDao();
        x_2 ethernetQuery = x_2.h(2, "SELECT * FROM EthernetStatusRaw WHERE time >= ? AND time < ? ORDER BY time");
        ethernetQuery.m(startTime, 1);
        ethernetQuery.m(endTime, 2);
        v_2 ethernetDatabase = (TalroVexRoomDatabase_Impl) ethernetStatusDao.database;
        ethernetDatabase.b();
        Cursor ethernetCursor = ethernetDatabase.l(ethernetQuery);
        ArrayList<EthernetStatusRaw> ethernetStatuses;
        try {
            int timeIndex = n_2.x(ethernetCursor, "time");
            int isConnectedIndex = n_2.x(ethernetCursor, "isConnected");
            ethernetStatuses = new ArrayList<>(ethernetCursor.getCount());
            while (ethernetCursor.moveToNext()) {
                long time = ethernetCursor.getLong(timeIndex);
                boolean isConnected = ethernetCursor.getInt(isConnectedIndex) != 0;
                ethernetStatuses.add(new EthernetStatusRaw(time, isConnected));
            }
        } finally {
            ethernetCursor.close();
            ethernetQuery.i();
        }
        if (!ethernetStatuses.isEmpty()) {
            long timestamp = ethernetState.getTimestamp();
            // Same carry-over rule as for cellular, written the other way round. Unlike cellular
            // and Wi-Fi, an empty window still moves the timestamp to the start, so a saved
            // connected state yields the whole window as connected time.
            if (timestamp < startTime - duration || timestamp >= ethernetStatuses.get(0).getTime()) {
                ethernetState.setTimestamp(ethernetStatuses.get(0).getTime());
                ethernetState.setActive(ethernetStatuses.get(0).isConnected());
            } else {
                ethernetState.setTimestamp(startTime);
            }
        } else {
            ethernetState.setTimestamp(startTime);
        }
        long ethernetConnected = 0L;
        for (EthernetStatusRaw ethernetStatusRaw : ethernetStatuses) {
            if (ethernetState.isActive()) {
                ethernetConnected = ethernetStatusRaw.getTime() - ethernetState.getTimestamp() + ethernetConnected;
            }
            ethernetState.setActive(ethernetStatusRaw.isConnected());
            ethernetState.setTimestamp(ethernetStatusRaw.getTime());
        }
        long ethernetTime = ethernetState.isActive() ? endTime - ethernetState.getTimestamp() + ethernetConnected : ethernetConnected;
        // Only Ethernet moves its stored timestamp to the window's end. The other network states
        // keep the time of their last sample.
        ethernetState.setTimestamp(endTime);

        // Tethering time (Wi-Fi hotspot or USB)
        SampleFlags tetheringState = this.tetheringDurationState;
        TetheringStatusDao tetheringStatusDao = DatabaseProvider.getDatabase().tetheringStatusDao();
        x_2 tetheringQuery = x_2.h(2, "SELECT * FROM TetheringStatusRaw WHERE time >= ? AND time < ? ORDER BY time");
        tetheringQuery.m(startTime, 1);
        tetheringQuery.m(endTime, 2);
        v_2 tetheringDatabase = (TalroVexRoomDatabase_Impl) tetheringStatusDao.database;
        tetheringDatabase.b();
        Cursor tetheringCursor = tetheringDatabase.l(tetheringQuery);
        ArrayList<FlagRecord> tetheringStatuses;
        try {
            int timeIndex = n_2.x(tetheringCursor, "time");
            int wifiApIndex = n_2.x(tetheringCursor, "isWifiApEnabled");
            int usbTetheringIndex = n_2.x(tetheringCursor, "isUsbTethering");
            tetheringStatuses = new ArrayList<>(tetheringCursor.getCount());
            while (tetheringCursor.moveToNext()) {
                long time = tetheringCursor.getLong(timeIndex);
                boolean isWifiApEnabled = tetheringCursor.getInt(wifiApIndex) != 0;
                boolean isUsbTethering = tetheringCursor.getInt(usbTetheringIndex) != 0;
                tetheringStatuses.add(new FlagRecord(time, isWifiApEnabled, isUsbTethering));
            }
        } finally {
            tetheringCursor.close();
            tetheringQuery.i();
        }
        long tetheringTime;
        if (tetheringStatuses.isEmpty()) {
            tetheringTime = 0L;
        } else {
            long timestamp = tetheringState.getTimestamp();
            if (timestamp >= startTime - duration && timestamp < tetheringStatuses.get(0).getId()) {
                tetheringState.setTimestamp(startTime);
            } else {
                tetheringState.setTimestamp(tetheringStatuses.get(0).getId());
                tetheringState.setActive(tetheringStatuses.get(0).getEnabled());
                tetheringState.setPending(tetheringStatuses.get(0).getActive());
            }
            long activeTime = 0L;
            for (FlagRecord flagRecord : tetheringStatuses) {
                // Tethering counts while either flag is set. When both are set, the interval
                // counts once.
                if (tetheringState.isActive() || tetheringState.isPending()) {
                    activeTime = flagRecord.getId() - tetheringState.getTimestamp() + activeTime;
                }
                tetheringState.setActive(flagRecord.getEnabled());
                tetheringState.setPending(flagRecord.getActive());
                tetheringState.setTimestamp(flagRecord.getId());
            }
            tetheringTime = !tetheringState.isActive() && !tetheringState.isPending() ? activeTime : endTime - tetheringState.getTimestamp() + activeTime;
        }

        // VPN active time per network type
        VpnSessionStore vpnSessionStore = this.vpnDurationState;
        VpnStatusDao vpnStatusDao = DatabaseProvider.getDatabase().vpnStatusDao();
        x_2 vpnQuery = x_2.h(2, "SELECT * FROM VpnStatusRaw WHERE time >= ? AND time < ? ORDER BY time");
        vpnQuery.m(startTime, 1);
        vpnQuery.m(endTime, 2);
        v_2 vpnDatabase = (TalroVexRoomDatabase_Impl) vpnStatusDao.database;
        vpnDatabase.b();
        Cursor vpnCursor = vpnDatabase.l(vpnQuery);
        ArrayList<TimedFlag> vpnStatuses;
        try {
            int timeIndex = n_2.x(vpnCursor, "time");
            int networkTypeIndex = n_2.x(vpnCursor, "networkType");
            int vpnActiveIndex = n_2.x(vpnCursor, "vpnActive");
            vpnStatuses = new ArrayList<>(vpnCursor.getCount());
            while (vpnCursor.moveToNext()) {
                long time = vpnCursor.getLong(timeIndex);
                int networkType = vpnCursor.getInt(networkTypeIndex);
                boolean vpnActive = vpnCursor.getInt(vpnActiveIndex) != 0;
                vpnStatuses.add(new TimedFlag(networkType, time, vpnActive));
            }
        } finally {
            vpnCursor.close();
            vpnQuery.i();
        }
        Map vpnDurations;
        if (vpnStatuses.isEmpty()) {
            vpnDurations = EmptyMap.INSTANCE;
        } else {
            LinkedHashMap<Integer, VpnDurationSubCooker.LastValues> sessions = vpnSessionStore.getSessions();
            Collection<Map.Entry<Integer, VpnDurationSubCooker.LastValues>> entrySet = sessions.entrySet();
            ActionLambda actionLambda = new ActionLambda(deltaTime, 6, vpnStatuses);
            entrySet.removeIf(new FtpFilterPredicate(actionLambda, 7));
            // Remaining sessions restart at the window's start. put only replaces values of keys
            // already present, which is no structural change to the map, so this loop over its
            // entries keeps going.
            for (Map.Entry<Integer, VpnDurationSubCooker.LastValues> entry : sessions.entrySet()) {
                int networkType = entry.getKey();
                VpnDurationSubCooker.LastValues lastValues = entry.getValue();
                sessions.put(networkType, new VpnDurationSubCooker.LastValues(startTime, lastValues.getNetworkType(), lastValues.isVpnActive()));
            }
            M4.e_2 durationBuilder = new M4.e_2();
            LinkedHashMap<Integer, List<TimedFlag>> statusesByNetwork = new LinkedHashMap<>();
            for (TimedFlag status : vpnStatuses) {
                Integer networkType = status.getNetworkType();
                List<TimedFlag> group = statusesByNetwork.get(networkType);
                if (group == null) {
                    group = new ArrayList<>();
                    statusesByNetwork.put(networkType, group);
                }
                group.add(status);
            }
            for (Map.Entry<Integer, List<TimedFlag>> entry : statusesByNetwork.entrySet()) {
                int networkType = entry.getKey();
                List<TimedFlag> statuses = entry.getValue();
                VpnDurationSubCooker.LastValues lastValues = sessions.get(networkType);
                TimedFlag previous;
                // Without a saved session, the first status is its own predecessor and adds
                // nothing. Its flag only starts the count.
                if (lastValues == null || (previous = lastValues.toVpnStatusRaw()) == null) {
                    previous = statuses.get(0);
                }
                long activeTime = 0L;
                for (TimedFlag status : statuses) {
                    if (previous.isVpnActive()) {
                        activeTime = status.getTime() - previous.getTime() + activeTime;
                    }
                    previous = status;
                }
                // A VPN still active at the last status is counted up to the window's end. The
                // saved session is that last status, so the next window continues from it.
                if (previous.isVpnActive()) {
                    activeTime += endTime - previous.getTime();
                }
                sessions.put(networkType, new VpnDurationSubCooker.LastValues(previous.getTime(), previous.getNetworkType(), previous.isVpnActive()));
                // Only positive durations are kept, so a network with no active time produces no
                // vpn row.
                if (activeTime > 0L) {
                    durationBuilder.put(networkType, activeTime);
                }
            }
            vpnDurations = durationBuilder.b();
        }

        // Roaming data usage
        AppDataUsageDao appDataUsageDao = DatabaseProvider.getDatabase().appDataUsageDao();
        M4.e_2 roamingBuilder = new M4.e_2();
        RateLimiter.aggregateInto(appDataUsageDao.findAllByType(deltaTime.getStartTime(), 0, deltaTime.getEndTime()), roamingBuilder);
        M4.e_2 roamingUsage = roamingBuilder.b();
        Iterator downloadIterator = roamingUsage.values().iterator();
        long roamingDownload = 0L;
        while (downloadIterator.hasNext()) {
            roamingDownload = ((AppDataUsageSubCooker.AppDataUsage) downloadIterator.next()).getDownload() + roamingDownload;
        }
        Iterator uploadIterator = roamingUsage.values().iterator();
        long roamingUpload = 0L;
        while (uploadIterator.hasNext()) {
            roamingUpload = ((AppDataUsageSubCooker.AppDataUsage) uploadIterator.next()).getUpload() + roamingUpload;
        }
        // Roaming traffic becomes a type 3 row named roaming on connection type 1, with the
        // roaming time from the cellular count.
        addIfActive(new AppData(deltaTime.getStartTime(), 3, "roaming", 1, roamingTime, roamingDownload, roamingUpload, 0), message.getAppDataList());

        ArrayList<AppData> cellularData = new ArrayList<>();
        // This group and the two below also include the tethering rows. Tethering traffic is
        // therefore counted in its network total and again in the tethering totals.
        for (AppData data : usageList) {
            if (data.getConnectionTypeId() == 1) {
                cellularData.add(data);
            }
        }
        AppData mergedCellular = mergeAppData(cellularData, deltaTime.getStartTime(), 1, cellularTime, 1);
        ArrayList appDataList = message.getAppDataList();
        addIfActive(mergedCellular, appDataList);
        ArrayList<AppData> wifiData = new ArrayList<>();
        for (AppData data : usageList) {
            if (data.getConnectionTypeId() == 2) {
                wifiData.add(data);
            }
        }
        addIfActive(mergeAppData(wifiData, deltaTime.getStartTime(), 2, wifiTime, 2), appDataList);
        ArrayList<AppData> ethernetData = new ArrayList<>();
        for (AppData data : usageList) {
            if (data.getConnectionTypeId() == 3) {
                ethernetData.add(data);
            }
        }
        addIfActive(mergeAppData(ethernetData, deltaTime.getStartTime(), 6, ethernetTime, 3), appDataList);
        ArrayList<AppData> tetheringData = new ArrayList<>();
        for (AppData data : usageList) {
            if (Objects.equals(data.getPackageName(), "tethering")) {
                tetheringData.add(data);
            }
        }
        ArrayList<AppData> tetheringCellular = new ArrayList<>();
        for (AppData data : tetheringData) {
            if (data.getConnectionTypeId() == 1) {
                tetheringCellular.add(data);
            }
        }
        addIfActive(mergeAppData(tetheringCellular, deltaTime.getStartTime(), 11, tetheringTime, 1), appDataList);
        ArrayList<AppData> tetheringWifi = new ArrayList<>();
        for (AppData data : tetheringData) {
            if (data.getConnectionTypeId() == 2) {
                tetheringWifi.add(data);
            }
        }
        // Tethering time is attached only to the cellular tethering row; the Wi-Fi and Ethernet
        // tethering rows carry traffic only.
        addIfActive(mergeAppData(tetheringWifi, deltaTime.getStartTime(), 11, 0L, 2), appDataList);
        ArrayList<AppData> tetheringEthernet = new ArrayList<>();
        for (AppData data : tetheringData) {
            if (data.getConnectionTypeId() == 3) {
                tetheringEthernet.add(data);
            }
        }
        addIfActive(mergeAppData(tetheringEthernet, deltaTime.getStartTime(), 11, 0L, 3), appDataList);

        for (Map.Entry entry : (Set<Map.Entry>) vpnDurations.entrySet()) {
            int networkType = ((Number) entry.getKey()).intValue();
            long vpnTime = ((Number) entry.getValue()).longValue();
            if (vpnTime <= 0L) {
                continue;
            }
            // Network type 0 maps to connection type 1, type 1 to 2, type 9 to 3, and anything
            // else to 0. These match the cellular, Wi-Fi and Ethernet groups above.
            int connectionTypeId = networkType != 0 ? networkType != 1 ? networkType != 9 ? 0 : 3 : 2 : 1;
            appDataList.add(new AppData(deltaTime.getStartTime(), 5, "vpn", connectionTypeId, vpnTime, 0L, 0L, 0));
        }

        if (!usageList.isEmpty()) {
            for (AppData data : usageList) {
                long download = data.getDownload();
                if ((data.getUpload() + download > 0L || data.getForegroundTime() > 0L)
                        && !Objects.equals(data.getPackageName(), "tethering")) {
                    // unknown is never listed on its own. Tethering rows are skipped here because
                    // they were reported in the totals above.
                    if (Objects.equals(data.getPackageName(), "unknown")) {
                        unlistedData.add(data);
                    } else {
                        // Only whitelisted packages are reported individually
                        Boolean appUsageAllowed = sendAppUsage.get(data.getPackageName());
                        // A package is listed on its own when data usage is allowed for it, or
                        // when app usage is allowed and it had foreground time. Everything else
                        // goes into the per-connection unlisted totals.
                        if ((!Objects.equals(appUsageAllowed, Boolean.TRUE) || data.getForegroundTime() <= 0L)
                                && !Objects.equals(sendDataUsage.get(data.getPackageName()), Boolean.TRUE)) {
                            unlistedData.add(data);
                            continue;
                        }
                        Integer appId = appIds.get(data.getPackageName());
                        // A package with no stored app id, or a NULL one, is reported with -1.
                        data.setAppId(appId != null ? appId.intValue() : -1);
                        appDataList.add(data);
                    }
                }
            }
            // Unlisted rows are merged into one type 10 row per connection type, with no
            // foreground time.
            LinkedHashMap<Integer, List<AppData>> unlistedByConnection = new LinkedHashMap<>();
            for (AppData data : unlistedData) {
                Integer connectionTypeId = data.getConnectionTypeId();
                List<AppData> group = unlistedByConnection.get(connectionTypeId);
                if (group == null) {
                    group = new ArrayList<>();
                    unlistedByConnection.put(connectionTypeId, group);
                }
                group.add(data);
            }
            for (Map.Entry<Integer, List<AppData>> entry : unlistedByConnection.entrySet()) {
                int connectionTypeId = entry.getKey();
                addIfActive(mergeAppData(entry.getValue(), deltaTime.getStartTime(), 10, 0L, connectionTypeId), appDataList);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object prepare(Continuation continuation) {
        // Saves each state as the last cook left it, in the form the constructor reads back.
        NestedBitSet nestedBitSet = this.appUsageState;
        CookerStateStore cookerStateStore = CookerStateStore.INSTANCE;
        cookerStateStore.setAppUsageState(AppHelper.toJson(new AppUsageSubCooker.LastValues(nestedBitSet.getBits(), (String) nestedBitSet.getChild())));
        SampleFlags cellularState = this.cellularDurationState;
        cookerStateStore.setCellularDurationState(AppHelper.toJson(new CellularDurationSubCooker.LastValues(cellularState.getTimestamp(), cellularState.isActive(), cellularState.isPending())));
        SampleFlags tetheringState = this.tetheringDurationState;
        cookerStateStore.setTetheringDurationState(AppHelper.toJson(new TetheringDurationSubCooker.LastValues(tetheringState.getTimestamp(), tetheringState.isActive(), tetheringState.isPending())));
        ToggleFlags wifiState = this.wifiDurationState;
        cookerStateStore.setWifiDurationState(AppHelper.toJson(new WifiDurationSubCooker.LastValues(wifiState.getTimestamp(), wifiState.isActive())));
        ToggleFlags ethernetState = this.ethernetDurationState;
        cookerStateStore.setEthernetDurationState(AppHelper.toJson(new EthernetDurationSubCooker.LastValues(ethernetState.getTimestamp(), ethernetState.isActive())));
        VpnSessionStore vpnSessionStore = this.vpnDurationState;
        cookerStateStore.setVpnDurationState(AppHelper.toJson(vpnSessionStore.getSessions().values()));
        return Unit.INSTANCE;
    }

    /**
     * Builds per-app rows for a window: foreground time and visits from foreground-app records,
     * joined by package to data usage. timestamp becomes the row time only when unlisted is set;
     * otherwise rows carry the window's start.
     */
    public final List queryUsage(long timestamp, TimeRange timePeriod, boolean unlisted) {
        Map usageByKey;
        if (unlisted) {
            AppDataUsageDao appDataUsageDao = DatabaseProvider.getDatabase().appDataUsageDao();
            M4.e_2 builder = new M4.e_2();
            // Only records lying wholly inside the range are read.
            x_2 usageQuery = x_2.h(2, "SELECT * FROM AppDataUsageRaw WHERE timeStart >= ? AND timeEnd <= ?");
            usageQuery.m(timePeriod.getStartTime(), 1);
            usageQuery.m(timePeriod.getEndTime(), 2);
            v_2 usageDatabase = (TalroVexRoomDatabase_Impl) appDataUsageDao.database;
            usageDatabase.b();
            Cursor cursor = usageDatabase.l(usageQuery);
            ArrayList<AppDataUsageRaw> usageRaws;
            try {
                int idIndex = n_2.x(cursor, "id");
                int typeIndex = n_2.x(cursor, "type");
                int packageNameIndex = n_2.x(cursor, "packageName");
                int timeStartIndex = n_2.x(cursor, "timeStart");
                int timeEndIndex = n_2.x(cursor, "timeEnd");
                int downloadIndex = n_2.x(cursor, "download");
                int uploadIndex = n_2.x(cursor, "upload");
                int roamingIndex = n_2.x(cursor, "roaming");
                usageRaws = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    int type = cursor.getInt(typeIndex);
                    String packageName = cursor.getString(packageNameIndex);
                    long timeStart = cursor.getLong(timeStartIndex);
                    long timeEnd = cursor.getLong(timeEndIndex);
                    long download = cursor.getLong(downloadIndex);
                    long upload = cursor.getLong(uploadIndex);
                    int roaming = cursor.getInt(roamingIndex);
                    usageRaws.add(new AppDataUsageRaw(timeStart, id, packageName, type, timeEnd, download, upload, roaming));
                }
            } finally {
                cursor.close();
                usageQuery.i();
            }
            RateLimiter.aggregateInto(usageRaws, builder);
            usageByKey = L4.F_2.Z(builder.b());
        } else {
            AppDataUsageDao appDataUsageDao = DatabaseProvider.getDatabase().appDataUsageDao();
            M4.e_2 builder = new M4.e_2();
            // Usage of types 0, 1 and 9 is gathered into one map.
            RateLimiter.aggregateInto(appDataUsageDao.findByType(timePeriod.getStartTime(), 0, timePeriod.getEndTime()), builder);
            RateLimiter.aggregateInto(appDataUsageDao.findByType(timePeriod.getStartTime(), 1, timePeriod.getEndTime()), builder);
            RateLimiter.aggregateInto(appDataUsageDao.findByType(timePeriod.getStartTime(), 9, timePeriod.getEndTime()), builder);
            usageByKey = L4.F_2.Z(builder.b());
        }

        NestedBitSet appUsageState = this.appUsageState;
        ForegroundAppDao foregroundAppDao = DatabaseProvider.getDatabase().foregroundApplicationDao();
        x_2 foregroundQuery = x_2.h(2, "SELECT * FROM ForegroundApplicationRaw WHERE time >= ? AND time < ? ORDER BY time");
        long startTime = timePeriod.getStartTime();
        foregroundQuery.m(startTime, 1);
        long endTime = timePeriod.getEndTime();
        foregroundQuery.m(endTime, 2);
        v_2 foregroundDatabase = (TalroVexRoomDatabase_Impl) foregroundAppDao.database;
        foregroundDatabase.b();
        Cursor foregroundCursor = foregroundDatabase.l(foregroundQuery);
        ArrayList<ForegroundAppRaw> foregroundApps;
        try {
            int timeIndex = n_2.x(foregroundCursor, "time");
            int packageNameIndex = n_2.x(foregroundCursor, "packageName");
            foregroundApps = new ArrayList<>(foregroundCursor.getCount());
            while (foregroundCursor.moveToNext()) {
                long time = foregroundCursor.getLong(timeIndex);
                String packageName = foregroundCursor.getString(packageNameIndex);
                foregroundApps.add(new ForegroundAppRaw(time, packageName));
            }
        } finally {
            foregroundCursor.close();
            foregroundQuery.i();
        }
        // The saved foreground app is kept only when its time lies in [start - duration, start).
        // Example: for a window of 1000..2000 it carries over for times 0..999; otherwise it is
        // looked up again.
        long lastTime = appUsageState.getBits();
        long duration = timePeriod.getDuration();
        // The saved foreground app is stale, look it up from the usage events before the period
        if (lastTime < startTime - duration || lastTime >= endTime - duration) {
            List usageEvents = UsageStatsReader.queryUsageEvents(300000L, new TimeRange(0L, startTime), false);
            appUsageState.setChild(!usageEvents.isEmpty() && ((UsageEvent) L4.q_2.F0(usageEvents)).getForeground() ? ((UsageEvent) L4.q_2.F0(usageEvents)).getPackageName() : "inactive");
        }
        // From here the bits hold the start of the current foreground interval, and each event
        // closes the interval of the app before it. Example: start 1000, one event for B at 1300,
        // end 2000. The carried app gets 300 ms, and B gets 700 ms with one visit.
        appUsageState.setBits(startTime);
        ArrayList<CookerEvent> cookerEvents = new ArrayList<>(foregroundApps.size());
        for (ForegroundAppRaw foregroundAppRaw : foregroundApps) {
            cookerEvents.add(new CookerEvent(foregroundAppRaw.getTime(), foregroundAppRaw.getPackageName()));
        }
        if (cookerEvents.size() > 1) {
            L4.v_2.k0(cookerEvents, new ItemComparator(5));
        }
        LinkedHashMap<String, AppUsageSubCooker.AppUsage> usageByPackage = new LinkedHashMap<>();
        // The carried-over app gets foreground time but no visit, since no event inside this
        // window started it.
        AppUsageSubCooker.AppUsage appUsage = new AppUsageSubCooker.AppUsage((String) appUsageState.getChild());
        usageByPackage.put((String) appUsageState.getChild(), appUsage);
        for (CookerEvent cookerEvent : cookerEvents) {
            long totalForegroundTime = appUsage.getTotalForegroundTime();
            appUsage.setTotalForegroundTime(cookerEvent.getTimeMillis() - appUsageState.getBits() + totalForegroundTime);
            appUsageState.setBits(cookerEvent.getTimeMillis());
            String packageName = cookerEvent.getForegroundAppPackage();
            appUsageState.setChild(packageName);
            appUsage = usageByPackage.get(packageName);
            if (appUsage != null) {
                appUsage.setVisitCount(appUsage.getVisitCount() + 1);
            } else {
                appUsage = new AppUsageSubCooker.AppUsage(packageName);
                appUsage.setVisitCount(1);
                usageByPackage.put(packageName, appUsage);
            }
        }
        long totalForegroundTime = appUsage.getTotalForegroundTime();
        appUsage.setTotalForegroundTime(endTime - appUsageState.getBits() + totalForegroundTime);
        List appUsages = L4.q_2.X0(usageByPackage.values());
        if (usageByKey.isEmpty() && appUsages.isEmpty()) {
            return EmptyList.INSTANCE;
        }
        ArrayList<AppUsageSubCooker.AppUsage> activeUsages = new ArrayList<>();
        for (Object object : appUsages) {
            AppUsageSubCooker.AppUsage usage = (AppUsageSubCooker.AppUsage) object;
            // Entries with an empty package name or the inactive marker get no row of their own.
            if (usage.getPackageName().length() > 0 && !Objects.equals(usage.getPackageName(), "inactive")) {
                activeUsages.add(usage);
            }
        }
        ArrayList<AppData> appDataList = new ArrayList<>(L4.s_2.i0(activeUsages));
        for (AppUsageSubCooker.AppUsage usage : activeUsages) {
            AppDataUsageSubCooker.AppDataUsage dataUsage = null;
            // Only the first data-usage entry with a matching package is joined to this app's
            // foreground time. Removing it by its key leaves the same package's usage on other
            // networks to be reported below with zero foreground time.
            Iterator usageIterator = usageByKey.values().iterator();
            while (usageIterator.hasNext()) {
                AppDataUsageSubCooker.AppDataUsage candidate = (AppDataUsageSubCooker.AppDataUsage) usageIterator.next();
                if (Objects.equals(candidate.getPackageName(), usage.getPackageName())) {
                    dataUsage = candidate;
                    break;
                }
            }
            if (dataUsage != null) {
                usageByKey.remove(dataUsage.buildKey());
            }
            long time = unlisted ? timestamp : startTime;
            String packageName = usage.getPackageName();
            long foregroundTime = usage.getTotalForegroundTime();
            int visitCount = usage.getVisitCount();
            int connectionTypeId;
            if (dataUsage != null) {
                int networkType = dataUsage.getConnectionTypeId();
                // Same mapping as in cook: 0 to 1, 1 to 2, 9 to 3, others to 0. An app with no
                // joined data usage gets 0.
                connectionTypeId = networkType != 0 ? networkType != 1 ? networkType != 9 ? 0 : 3 : 2 : 1;
            } else {
                connectionTypeId = 0;
            }
            long download = dataUsage != null ? dataUsage.getDownload() : 0L;
            long upload = dataUsage != null ? dataUsage.getUpload() : 0L;
            appDataList.add(new AppData(time, 0, packageName, connectionTypeId, foregroundTime, download, upload, visitCount, 2, null));
        }
        // Data usage not joined to any foregrounded app is reported with zero foreground time and
        // no visits.
        ArrayList<AppData> remainingData = new ArrayList<>(usageByKey.size());
        for (Map.Entry entry : (Set<Map.Entry>) usageByKey.entrySet()) {
            AppDataUsageSubCooker.AppDataUsage dataUsage = (AppDataUsageSubCooker.AppDataUsage) entry.getValue();
            long time = unlisted ? timestamp : startTime;
            String packageName = dataUsage.getPackageName();
            int networkType = dataUsage.getConnectionTypeId();
            int connectionTypeId = networkType != 0 ? networkType != 1 ? networkType != 9 ? 0 : 3 : 2 : 1;
            long download = dataUsage.getDownload();
            long upload = dataUsage.getUpload();
            remainingData.add(new AppData(time, 0, packageName, connectionTypeId, 0L, download, upload, 0, 2, null));
        }
        return L4.q_2.M0(appDataList, remainingData);
    }
}
