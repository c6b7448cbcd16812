/*
 * Reports whether Wi-Fi access point mode is on for the given WifiManager.
 */
package app.netinfo;

import android.net.wifi.WifiManager;

public abstract class WifiHotspotHelper {
    public static boolean isHotspotEnabled(WifiManager wifiManager) {
        return wifiManager.isWifiApEnabled();
    }
}
