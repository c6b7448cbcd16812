/*
 * Feeds network changes to the cellular collector. transformLatest cancels work for the previous
 * network when a new one arrives, the result is read as CellularInfo, and an error-log handler
 * runs when the flow completes.
 */
package app.battery

import app.network.ErrorLogCoroutine
import app.network.NetworkSharingProvider
import app.network.NetworkStatusCollector
import app.ui.StateDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.transformLatest
import net.quaritor.talrovex.providers.network.CellularInfo

class CellularChangeDetector(private val provider: CellularSignalCollector) {
    suspend fun observeChanges() {
        val n = NetworkSharingProvider.observeNetworks()
            .transformLatest(NetworkStatusCollector(3, null, 1))
        val m = FlowWrapper<CellularInfo>(n, 0)
        // A value is dropped when significantChange returns true for it and the last emitted
        // value.
        val e = m.distinctUntilChanged(provider::significantChange)
        val r0 = ErrorLogCoroutine(3, null, 2)
        val s = e.onCompletion(r0)
        val w = StateDispatcher(provider, 2)
        s.collect(w)
    }
}
