package app.network

import app.signal.SignalSource
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.providers.network.NetworkState

/**
 * Maps each connection status to the network states reported by the matching info source.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun Flow<ConnectionStatus>.mapToNetworkStates() = flatMapLatest { status ->
    val source = NetworkStateProvider.sourceFor(status)
    // Store the chosen source's id, or null, on every status, so it also clears when no source
    // matches.
    NetworkStateProvider.activeSourceId.set(source?.id())
    if (source == null) {
        // With no matching source, a single state that carries only the status is emitted.
        flowOf(NetworkState(status))
    } else {
        // Read once per status; NetworkStateFlow uses this info when a new value's type does not
        // match the status.
        val lastInfo = NetworkStateProvider.lastState.get()?.networkInfo
        NetworkStateFlow(source.networkInfo(), status, lastInfo)
    }
}

/**
 * Switches between the provider's network states and its disconnected states by connection type.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun Flow<ConnectionStatus>.selectNetworkStates() = flatMapLatest { status ->
    if (ConnectionType.isConnected(status.type)) {
        // flatMapLatest cancels the previous inner flow whenever a new status arrives.
        NetworkStateProvider.networkStates()
    } else {
        NetworkStateProvider.disconnectedStates
    }
}

/**
 * Combines the latest state of every source; an empty source list yields an empty list.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun Flow<List<SignalSource>>.combineSignalStates() = flatMapLatest { sources ->
    if (sources.isEmpty()) {
        // combine over an empty list would emit nothing, so the empty result is emitted
        // explicitly.
        flow { emit(emptyList()) }
    } else {
        // Pairs each source with its latest value in list order, and emits only after every source
        // has produced a value.
        combine(sources.map { it.stateFlow() }) { values -> sources.zip(values) }
    }
}

/**
 * Follows the details of the current source, or nothing when there is none.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun Flow<SignalSource?>.followSignalDetails() = flatMapLatest { source ->
    source?.detailFlow()?.onStart { emit(null) } ?: emptyFlow()
}
