/*
 * Collects the agent connection state and clears each cached watchlist's pending and seen entries
 * whenever the connection drops.
 */
package app.liveview

import kotlinx.coroutines.CoroutineScope

/**
 * Clears the watchlist state whenever the connection is lost
 */
internal object WatchlistResetStarter {
    suspend operator fun invoke(connectionScope: CoroutineScope) {
        AgentConnection.state.collect(LiveViewRequestHandler(LiveViewRequestHandler.RequestType.WATCHLIST_RESET))
    }
}
