// Stands in for the unnamed helper the app's code calls for the network values the MobiControl
// agent publishes; it hands on to McProviderClient.query("network_info").
package unnamed

import android.content.Context
import net.quaritor.talrovex.utils.McProviderClient

object ProcessRunner {
    @JvmStatic
    fun getNetworkInfo(context: Context): Map<String, String> = McProviderClient.query("network_info")
}
