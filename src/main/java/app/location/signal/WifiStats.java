/*
 * Collects Wi-Fi connection figures for one network key over a time window. Only hashKey is fixed;
 * time, average signal strength, connected seconds, disconnect count and record count start at
 * zero and are public and mutable, while lastRecordTime is seeded from the constructor. equals and
 * hashCode cover all seven fields, including the mutable ones, so the hash changes whenever any
 * counter is updated. An instance used as a key in a hash map or held in a hash set must therefore
 * not be modified while stored there.
 */
package app.location.signal;

import app.hashing.HashUtils;

/**
 * Параметры Wi‑Fi подключения устройства в пределах временного окна.
 */
public final class WifiStats {

    public final int hashKey;

    public long time;

    public int averageSignalStrength;

    public int connectedDurationSec;

    public int disconnectCount;

    public long lastRecordTime;

    public int recordCount;

    /**
     * The first argument is lastRecordTime and the second is hashKey. The order is the reverse of
     * the field order, and both are numeric, so swapping them compiles silently.
     */
    public WifiStats(long lastRecordTime, int hashKey) {
        this.hashKey = hashKey;
        this.time = 0;
        this.averageSignalStrength = 0;
        this.connectedDurationSec = 0;
        this.disconnectCount = 0;
        this.lastRecordTime = lastRecordTime;
        this.recordCount = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WifiStats)) {
            return false;
        }
        WifiStats wifiStats = (WifiStats) obj;
        if (this.hashKey != wifiStats.hashKey) {
            return false;
        }
        if (this.time != wifiStats.time) {
            return false;
        }
        if (this.averageSignalStrength != wifiStats.averageSignalStrength) {
            return false;
        }
        if (this.connectedDurationSec != wifiStats.connectedDurationSec) {
            return false;
        }
        if (this.disconnectCount != wifiStats.disconnectCount) {
            return false;
        }
        if (this.lastRecordTime != wifiStats.lastRecordTime) {
            return false;
        }
        return this.recordCount == wifiStats.recordCount;
    }

    @Override
    public final int hashCode() {
        int hashCode = Integer.hashCode(this.hashKey);
        // Fields are folded with multiplier 31 in the order key, time, average strength, connected
        // duration, disconnect count and last record time, and recordCount's hash is added at the
        // end; changing any of them changes the result.
        return Integer.hashCode(this.recordCount) + HashUtils.combineLong(HashUtils.combineInt(this.disconnectCount, HashUtils.combineInt(this.connectedDurationSec, HashUtils.combineInt(this.averageSignalStrength, HashUtils.combineLong(hashCode * 31, 31, this.time), 31), 31), 31), 31, this.lastRecordTime);
    }

    @Override
    public final String toString() {
        long time = this.time;
        int averageSignalStrength = this.averageSignalStrength;
        int connectedDurationSec = this.connectedDurationSec;
        int disconnectCount = this.disconnectCount;
        long lastRecordTime = this.lastRecordTime;
        int recordCount = this.recordCount;
        // The printed label is WifiData, not the class name, so logs show that name.
        StringBuilder sb = new StringBuilder("WifiData(hashKey=");
        sb.append(this.hashKey);
        sb.append(", time=");
        sb.append(time);
        sb.append(", averageSignalStrength=");
        sb.append(averageSignalStrength);
        sb.append(", connectedDurationSec=");
        sb.append(connectedDurationSec);
        sb.append(", disconnectCount=");
        sb.append(disconnectCount);
        sb.append(", lastRecordTime=");
        sb.append(lastRecordTime);
        sb.append(", recordCount=");
        sb.append(recordCount);
        sb.append(")");
        return sb.toString();
    }
}
