/*
 * Collects the network status flow, drops consecutive repeated statuses and hands each new status
 * to NetworkChangeListener.INSTANCE. run suspends until the flow completes.
 */
package app.connection

import app.network.NetworkStateHolder
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.onCompletion

internal object PeriodicSender {
    suspend fun run() {
        NetworkStateHolder.connectionProvider.statusFlow
            .onCompletion { }
            .distinctUntilChangedBy { it }
            .collect(NetworkChangeListener.INSTANCE)
    }
}
