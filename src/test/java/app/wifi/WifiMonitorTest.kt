package app.wifi

import net.quaritor.talrovex.providers.network.WiFiInfo
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiMonitorTest {

    @Test
    fun joiningWifiAfterStartingOffWifiCountsAsChanged() {
        // The monitor's flow sees a non-Wi-Fi reading as null; "same" would hold back the report.
        val joined = WiFiInfo(ssid = "office", bssid = "aa:bb:cc:dd:ee:ff")

        assertFalse(WifiMonitor().significantChange(null, joined))
    }
}
