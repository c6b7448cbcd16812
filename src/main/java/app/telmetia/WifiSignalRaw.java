/*
 * Immutable Wi-Fi signal sample, as built by AttributeResolver.queryWifiSignals, with a hash key
 * that groups samples by network.
 */
package app.telmetia;

import java.util.Locale;

import net.quaritor.talrovex.utils.TalroVexUtils;

public final class WifiSignalRaw {
    public final long time;
    public final int signalStrength;
    public final String ssid;
    public final String bssid;
    public final int frequency;
    public final boolean isMetered;
    /**
     * Only strengths from -126 to -1 inclusive give a key; 0, positive values and values below
     * -126 give Integer.MIN_VALUE. The key hashes the SSID, the BSSID in upper case under the root
     * locale, the band ordinal and the metered flag joined as one string. Java's % keeps the sign,
     * so a hash of 40000 gives 7232 and -40000 gives -7232; keys stay within -32767 to 32767 and
     * never equal MIN_VALUE.
     */
    public final int getHashKey() {
        int dbmAdjusted = this.signalStrength;
        if (-126 <= dbmAdjusted && dbmAdjusted < 0) {
            String upperMac = this.bssid.toUpperCase(Locale.ROOT);
            Z4.k.e(upperMac, "toUpperCase(...)");
            byte frequencyIndex = TalroVexUtils.frequencyToBandOrdinal(this.frequency);
            return (this.ssid + upperMac + frequencyIndex + this.isMetered).hashCode() % 32768;
        }
        return Integer.MIN_VALUE;
    }
    public WifiSignalRaw(final long time, final int signalStrength, final String ssid, final String bssid, final int frequency, final boolean isMetered) {
        Z4.k.f(ssid, "ssid");
        Z4.k.f(bssid, "bssid");
        this.time = time;
        this.signalStrength = signalStrength;
        this.ssid = ssid;
        this.bssid = bssid;
        this.frequency = frequency;
        this.isMetered = isMetered;
    }



}
