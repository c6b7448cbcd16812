package app.settings.store;

import prefs.EmojiStringHolder;

import Z4.w_2;

import app.finddevice.util.v_2;

import app.map.SessionCoroutine;

/**
 * Each getter or setter pairs a hard-coded PROPERTIES index with a key field. The two lists are
 * not index-aligned. PROPERTIES has 40 entries but there are only 35 keys. The two smartBattery
 * entries and the three snapLockdown entries have no key here.
 */
public final class CookerStateStore {
    public static final v_2[] PROPERTIES;
    public static final CookerStateStore INSTANCE;
    public static final EmojiStringHolder lastCollectorRunKey;
    public static final EmojiStringHolder socketConfigKey;
    public static final EmojiStringHolder batteryNumberKey;
    public static final EmojiStringHolder ratedCapacityKey;
    public static final EmojiStringHolder ratedCapacitySmartKey;
    public static final EmojiStringHolder capacityChangedKey;
    public static final EmojiStringHolder firstCookKey;
    public static final EmojiStringHolder lastCarrierKey;
    public static final EmojiStringHolder lastDataUsageRequestKey;
    public static final EmojiStringHolder lastCookerRunKey;
    public static final EmojiStringHolder cookStatusKey;
    public static final EmojiStringHolder lastUnsignedRunKey;
    public static final EmojiStringHolder appUsageSubCookerLastValuesKey;
    public static final EmojiStringHolder cellularDurationSubCookerLastValuesKey;
    public static final EmojiStringHolder tetheringDurationSubCookerLastValuesKey;
    public static final EmojiStringHolder wifiDurationSubCookerLastValuesKey;
    public static final EmojiStringHolder ethernetDurationSubCookerLastValuesKey;
    public static final EmojiStringHolder vpnDurationSubCookerLastValuesKey;
    public static final EmojiStringHolder batteryChargeCycleSubCookerLastValuesKey;
    public static final EmojiStringHolder batteryChargePatternSubCookerLastValuesKey;
    public static final EmojiStringHolder batteryChargeTypeSubCookerLastValuesKey;
    public static final EmojiStringHolder batteryHealthSubCookerLastGoodEstimateKey;
    public static final EmojiStringHolder locationCookerLastCellularSignalKey;
    public static final EmojiStringHolder wifiCookerLastWifiDataKey;
    public static final EmojiStringHolder lastUploadKey;
    public static final EmojiStringHolder lastUploadBytesKey;
    public static final EmojiStringHolder locationAccuracyKey;
    public static final EmojiStringHolder speedAccuracyKey;
    public static final EmojiStringHolder locationTimeoutKey;
    public static final EmojiStringHolder maxTowerKey;
    public static final EmojiStringHolder maxAccesspointsKey;
    public static final EmojiStringHolder unListedPeriodKey;
    public static final EmojiStringHolder mabsConfigSentKey;
    public static final EmojiStringHolder mabsRestTimeKey;
    public static final EmojiStringHolder mabsStopPermanentKey;

    static {
        // Order is load-bearing. Indices 0, 9 and 10 are read below as lastCollectorRun,
        // lastCookerRun and cookStatus. From index 23 on the lists diverge: wifiCookerLastWifiData
        // is index 25 and lastUpload is 29. Add new entries at the end, or update every index
        // used.
        PROPERTIES = new v_2[]{w_2.a.e(new Z4.n_2(CookerStateStore.class, "lastCollectorRun", "getLastCollectorRun()Ljava/lang/Long;", 0)), SessionCoroutine.propertyReference(CookerStateStore.class, "socketConfig", "getSocketConfig()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "batteryCount", "getBatteryCount()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "ratedCapacity", "getRatedCapacity()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "ratedCapacitySmart", "getRatedCapacitySmart()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "capacityChanged", "getCapacityChanged()Ljava/lang/Boolean;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "firstCook", "getFirstCook()Ljava/lang/Boolean;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "lastCarrier", "getLastCarrier()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "lastDataUsageRequest", "getLastDataUsageRequest()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "lastCookerRun", "getLastCookerRun()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "cookStatus", "getCookStatus()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "lastUnsignedRun", "getLastUnsignedRun()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "appUsageSubCookerLastValues", "getAppUsageSubCookerLastValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "cellularDurationSubCookerLastValues", "getCellularDurationSubCookerLastValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "tetheringDurationSubCookerLastValues", "getTetheringDurationSubCookerLastValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "wifiDurationSubCookerLastValues", "getWifiDurationSubCookerLastValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "ethernetDurationSubCookerLastValues", "getEthernetDurationSubCookerLastValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "vpnDurationSubCookerLastValues", "getVpnDurationSubCookerLastValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "batteryChargeCycleSubCookerLastValues", "getBatteryChargeCycleSubCookerLastValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "batteryChargePatternSubCookerLastValues", "getBatteryChargePatternSubCookerLastValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "batteryChargeTypeSubCookerLastValues", "getBatteryChargeTypeSubCookerLastValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "batteryHealthSubCookerLastGoodEstimate", "getBatteryHealthSubCookerLastGoodEstimate()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "locationCookerLastCellularSignal", "getLocationCookerLastCellularSignal()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "smartBatteryCookerLastBatteryValues", "getSmartBatteryCookerLastBatteryValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "smartBatteryCookerLastSmartBatteryValues", "getSmartBatteryCookerLastSmartBatteryValues()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "wifiCookerLastWifiData", "getWifiCookerLastWifiData()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "snapLockdownCookerLastLoginEvent", "getSnapLockdownCookerLastLoginEvent()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "snapLockdownCookerLastAppEvent", "getSnapLockdownCookerLastAppEvent()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "snapLockdownCookerLastTriggerEvent", "getSnapLockdownCookerLastTriggerEvent()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "lastUpload", "getLastUpload()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "lastUploadBytes", "getLastUploadBytes()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "locationAccuracy", "getLocationAccuracy()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "speedAccuracy", "getSpeedAccuracy()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "locationTimeout", "getLocationTimeout()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "maxTower", "getMaxTower()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "maxAccesspoints", "getMaxAccesspoints()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "unListedPeriod", "getUnListedPeriod()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "mabsConfigSent", "getMabsConfigSent()Ljava/lang/Boolean;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "mabsRestTime", "getMabsRestTime()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(CookerStateStore.class, "mabsStopPermanent", "getMabsStopPermanent()Ljava/lang/Boolean;", 0, w_2.a)};
        INSTANCE = new CookerStateStore();
        // Type codes match the getters: 1 Boolean, 2 Integer, 3 Long, 4 String. Several stored
        // names differ from the property names. Existing data is found only under these exact
        // strings.
        lastCollectorRunKey = new EmojiStringHolder("lastCollectorRun", 3);
        socketConfigKey = new EmojiStringHolder("socket_config", 4);
        // Property batteryCount is stored as "battery_number".
        batteryNumberKey = new EmojiStringHolder("battery_number", 2);
        ratedCapacityKey = new EmojiStringHolder("ratedCapacity", 2);
        ratedCapacitySmartKey = new EmojiStringHolder("ratedCapacitySmart", 2);
        capacityChangedKey = new EmojiStringHolder("capacityChanged", 1);
        firstCookKey = new EmojiStringHolder("firstCook", 1);
        lastCarrierKey = new EmojiStringHolder("last_carrier", 4);
        lastDataUsageRequestKey = new EmojiStringHolder("lastDataUsageRequest", 3);
        lastCookerRunKey = new EmojiStringHolder("lastCookerRun", 3);
        cookStatusKey = new EmojiStringHolder("cookStatus", 4);
        lastUnsignedRunKey = new EmojiStringHolder("lastUnsignedRun", 3);
        // Property appUsageSubCookerLastValues is stored under the AppBatteryDrainSubCooker name.
        appUsageSubCookerLastValuesKey = new EmojiStringHolder("AppBatteryDrainSubCooker_lastValues", 4);
        cellularDurationSubCookerLastValuesKey = new EmojiStringHolder("CellularDurationSubCooker_lastValues", 4);
        tetheringDurationSubCookerLastValuesKey = new EmojiStringHolder("TetheringDurationSubCooker_lastValues", 4);
        wifiDurationSubCookerLastValuesKey = new EmojiStringHolder("WifiDurationSubCooker_lastValues", 4);
        ethernetDurationSubCookerLastValuesKey = new EmojiStringHolder("EthernetDurationSubCooker_lastValues", 4);
        vpnDurationSubCookerLastValuesKey = new EmojiStringHolder("VpnDurationSubCooker_lastValues", 4);
        batteryChargeCycleSubCookerLastValuesKey = new EmojiStringHolder("BatteryChargeCycleSubCooker_lastValues", 4);
        batteryChargePatternSubCookerLastValuesKey = new EmojiStringHolder("BatteryChargePatternSubCooker_lastValues", 4);
        batteryChargeTypeSubCookerLastValuesKey = new EmojiStringHolder("BatteryChargeTypeSubCooker_lastValues", 4);
        // Stored with no SubCooker prefix, unlike the neighbouring keys.
        batteryHealthSubCookerLastGoodEstimateKey = new EmojiStringHolder("lastGoodEstimate", 3);
        locationCookerLastCellularSignalKey = new EmojiStringHolder("LocationCooker_lastCellularSignal", 4);
        wifiCookerLastWifiDataKey = new EmojiStringHolder("WifiCooker_lastWifiData", 4);
        lastUploadKey = new EmojiStringHolder("lastUpload", 3);
        lastUploadBytesKey = new EmojiStringHolder("lastUploadBytes", 2);
        locationAccuracyKey = new EmojiStringHolder("locationAccuracy", 2);
        speedAccuracyKey = new EmojiStringHolder("speedAccuracy", 2);
        locationTimeoutKey = new EmojiStringHolder("locationTimeout", 3);
        maxTowerKey = new EmojiStringHolder("maxTower", 2);
        // Property maxAccesspoints is stored as "maxAP".
        maxAccesspointsKey = new EmojiStringHolder("maxAP", 2);
        unListedPeriodKey = new EmojiStringHolder("unListedPeriod", 3);
        mabsConfigSentKey = new EmojiStringHolder("mabsConfigSent", 1);
        mabsRestTimeKey = new EmojiStringHolder("mabsRestTime", 3);
        mabsStopPermanentKey = new EmojiStringHolder("mabsStopPermanent", 1);
    }

    /**
     * Index 0 is lastCollectorRun and must stay paired with lastCollectorRunKey.
     */
    public static Long getLastCollectorRun2() {
        v_2 property = CookerStateStore.PROPERTIES[0];
        return CookerStateStore.lastCollectorRunKey.getValue(property);
    }

    /**
     * Index 9 is lastCookerRun. Inserting anything before it shifts the index.
     */
    public static Long getLastCookerRun2() {
        v_2 property = CookerStateStore.PROPERTIES[9];
        return CookerStateStore.lastCookerRunKey.getValue(property);
    }

    /**
     * Index 10 is cookStatus and must stay paired with cookStatusKey when either list changes.
     */
    public static void setCookStatus(String status) {
        v_2 property = CookerStateStore.PROPERTIES[10];
        CookerStateStore.cookStatusKey.setValue(property, status);
    }

    // The properties the cookers' controller and the mABS controller read and write, as
    // AgentSettings has them (through INSTANCE), each at its index in PROPERTIES.

    public Long getLastCollectorRun() {
        return lastCollectorRunKey.getValue(PROPERTIES[0]);
    }

    public void setLastCollectorRun(Long value) {
        lastCollectorRunKey.setValue(PROPERTIES[0], value);
    }

    public Boolean getCapacityChanged() {
        return capacityChangedKey.getValue(PROPERTIES[5]);
    }

    public void setCapacityChanged(Boolean value) {
        capacityChangedKey.setValue(PROPERTIES[5], value);
    }

    public Boolean getFirstCook() {
        return firstCookKey.getValue(PROPERTIES[6]);
    }

    public void setFirstCook(Boolean value) {
        firstCookKey.setValue(PROPERTIES[6], value);
    }

    public String getLastCarrier() {
        return lastCarrierKey.getValue(PROPERTIES[7]);
    }

    public void setLastCarrier(String value) {
        lastCarrierKey.setValue(PROPERTIES[7], value);
    }

    public Long getLastCookerRun() {
        return lastCookerRunKey.getValue(PROPERTIES[9]);
    }

    public void setLastCookerRun(Long value) {
        lastCookerRunKey.setValue(PROPERTIES[9], value);
    }

    public Long getLastUpload() {
        return lastUploadKey.getValue(PROPERTIES[29]);
    }

    public void setLastUpload(Long value) {
        lastUploadKey.setValue(PROPERTIES[29], value);
    }

    public Integer getLastUploadBytes() {
        return lastUploadBytesKey.getValue(PROPERTIES[30]);
    }

    public void setLastUploadBytes(Integer value) {
        lastUploadBytesKey.setValue(PROPERTIES[30], value);
    }

    public Boolean getMabsConfigSent() {
        return mabsConfigSentKey.getValue(PROPERTIES[37]);
    }

    public void setMabsConfigSent(Boolean value) {
        mabsConfigSentKey.setValue(PROPERTIES[37], value);
    }

    public Long getMabsRestTime() {
        return mabsRestTimeKey.getValue(PROPERTIES[38]);
    }

    public void setMabsRestTime(Long value) {
        mabsRestTimeKey.setValue(PROPERTIES[38], value);
    }

    public Boolean getMabsStopPermanent() {
        return mabsStopPermanentKey.getValue(PROPERTIES[39]);
    }

    public void setMabsStopPermanent(Boolean value) {
        mabsStopPermanentKey.setValue(PROPERTIES[39], value);
    }

    public String getWifiCookerLastWifiData() {
        return wifiCookerLastWifiDataKey.getValue(PROPERTIES[25]);
    }

    public void setWifiCookerLastWifiData(String value) {
        wifiCookerLastWifiDataKey.setValue(PROPERTIES[25], value);
    }
}
