/*
 * Holds one Wi-Fi network observation: an int key, an SSID, optional BSSID bytes, a byte
 * frequency, a metered flag and a timestamp. equals and hashCode both use all six fields, so two
 * observations of the same network taken at different times are different values and stay distinct
 * in sets and maps.
 */
package app.location.signal;

import java.util.Arrays;

import app.hashing.HashUtils;

import app.map.StringHash;

public final class WifiNetwork {

    public final int hashKey;

    public final String ssid;

    /**
     * May be null; hashCode treats a null BSSID as contributing 0.
     */
    public final byte[] bssid;

    public final byte frequency;

    public final boolean isMetered;

    public final long time;

    public WifiNetwork(int hashKey, String ssid, byte[] bssid, byte frequency, boolean isMetered, long time) {
        Z4.k.f(ssid, "ssid");
        this.hashKey = hashKey;
        this.ssid = ssid;
        this.bssid = bssid;
        this.frequency = frequency;
        this.isMetered = isMetered;
        this.time = time;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WifiNetwork)) {
            return false;
        }
        WifiNetwork wifiNetwork = (WifiNetwork) obj;
        if (this.hashKey != wifiNetwork.hashKey) {
            return false;
        }
        if (!Z4.k.a(this.ssid, wifiNetwork.ssid)) {
            return false;
        }
        if (!Z4.k.a(this.bssid, wifiNetwork.bssid)) {
            return false;
        }
        if (this.frequency != wifiNetwork.frequency) {
            return false;
        }
        if (this.isMetered != wifiNetwork.isMetered) {
            return false;
        }
        return this.time == wifiNetwork.time;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in a fixed order with multiplier 31: key, SSID, BSSID, frequency,
        // metered flag, and finally the hash of time added on. Arrays.hashCode makes the BSSID
        // part depend on the byte contents.
        int combineString = StringHash.combineString(Integer.hashCode(this.hashKey) * 31, this.ssid, 31);
        byte[] bssid = this.bssid;
        return Long.hashCode(this.time) + HashUtils.combineBoolean((Byte.hashCode(this.frequency) + ((combineString + (bssid == null ? 0 : Arrays.hashCode(bssid))) * 31)) * 31, 31, this.isMetered);
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the BSSID as a bracketed list of signed byte values, or "null"
        // when absent. The label printed is WifiNetworkDefinition, not the class name.
        String arrays = Arrays.toString(this.bssid);
        int frequency = this.frequency;
        boolean isMetered = this.isMetered;
        long time = this.time;
        StringBuilder sb = new StringBuilder("WifiNetworkDefinition(hashKey=");
        sb.append(this.hashKey);
        sb.append(", ssid=");
        sb.append(this.ssid);
        sb.append(", bssid=");
        sb.append(arrays);
        sb.append(", frequency=");
        sb.append(frequency);
        sb.append(", isMetered=");
        sb.append(isMetered);
        sb.append(", time=");
        sb.append(time);
        sb.append(")");
        return sb.toString();
    }
}
