package connection

import app.adminmode.ServiceScheduler
import app.connection.ConnectionState
import app.connection.MessengerConnection
import kotlinx.coroutines.flow.StateFlow
import net.quaritor.talrovex.utils.AppHelper

/**
 * The main screen's network switch over the agent's link: its state is MessengerConnection's, and
 * a toggle asks the agent service to disconnect a link that is up and to connect one that is down.
 */
object ConnectionManager {
    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<ConnectionState>
        get() = MessengerConnection.connectionStatusReader as StateFlow<ConnectionState>

    fun toggle(current: ConnectionState) {
        ServiceScheduler.sendServiceAction(AppHelper.appContext, if (current.isConnected) "disconnect" else "connect")
    }
}
