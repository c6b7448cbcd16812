/*
 * Emits one WiFiInfo snapshot from the owner, requested with a null argument.
 */
package app.network

import kotlinx.coroutines.flow.FlowCollector
import net.quaritor.talrovex.providers.network.WiFiInfo

class WifiInfoCollector(private val owner: WifiInfoProvider)  {

    suspend operator fun invoke(collector: FlowCollector<WiFiInfo>) {
        val data = owner.currentWifiInfo(null)
        collector.emit(data)
    }
}
