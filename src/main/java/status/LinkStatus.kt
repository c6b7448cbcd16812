package status

import connection.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The main screen's status section, read from the link's state: connected (connectState),
 * authenticated (disconnectState: a session the user can disconnect), and the status line.
 */
object LinkStatus {
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    val connectState: StateFlow<Boolean> = ConnectionManager.state.map { it.isConnected }
        .stateIn(scope, SharingStarted.WhileSubscribed(), false)

    val disconnectState: StateFlow<Boolean> = ConnectionManager.state.map { it.isAuthenticated }
        .stateIn(scope, SharingStarted.WhileSubscribed(), false)

    val status: Flow<Status> = ConnectionManager.state.map { state ->
        when {
            state.isAuthenticated -> ConnectedStatus
            state.isConnected -> UnauthenticatedStatus
            state.isConnecting -> ConnectingStatus
            else -> DisconnectedStatus
        }
    }
}
