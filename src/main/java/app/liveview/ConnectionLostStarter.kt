/*
 * Collects the agent connection state and stops all LiveView sessions whenever it reports
 * disconnected or lost.
 */
package app.liveview

import kotlinx.coroutines.CoroutineScope

/**
 * Stops the LiveView sessions whenever the connection is lost
 */
internal object ConnectionLostStarter {
    suspend operator fun invoke(connectionScope: CoroutineScope) {
        AgentConnection.state.collect(LiveViewRequestHandler(LiveViewRequestHandler.RequestType.CONNECTION_LOST))
    }
}
