package unnamed

import android.content.Context
import net.quaritor.talrovex.utils.McProviderClient

/**
 * The network values the device agent publishes ("network_info": networkType, voiceNetworkType,
 * ...), which ConnectionUtils reads when the app may not ask the platform.
 */
object ProcessRunner {
    @JvmStatic
    fun getNetworkInfo(context: Context): Map<String, String> = McProviderClient.query("network_info")
}
