/*
 * Collects network status updates and decides whether a change should trigger a reconnect. Each
 * emitted ConnectionStatus is checked against the messenger's current state. If the network
 * reports connected while the messenger is neither connected nor connecting, it logs at info and
 * posts a SelectorFunction(13) event to MessengerConnection. Any other combination only logs the
 * type change at debug level. The shared INSTANCE holds no state.
 */
package app.connection;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import net.quaritor.talrovex.messenger.handlers.SelectorFunction;
import net.quaritor.talrovex.providers.network.ConnectionStatus;

import org.slf4j.Logger;

public final class NetworkChangeListener implements FlowCollector {
    public static final NetworkChangeListener INSTANCE = new NetworkChangeListener();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ConnectionStatus connectionStatus = (ConnectionStatus) obj;
        MessengerConnection.INSTANCE.getClass();
        ConnectionState state = (ConnectionState) MessengerConnection.connectionStatus.getValue();
        ConnectionState currentState = (ConnectionState) MessengerConnection.connectionStatus.getValue();
        // Reconnect only when the network is up while the messenger is neither connected nor connecting
        if (!connectionStatus.isConnected() || !state.isNotConnected || !currentState.isNotConnecting) {

            Logger logger = (Logger) MessengerConnection.logger.logger;
            if (logger.isDebugEnabled()) {
                logger.debug("Network changed from: " + connectionStatus.getLastActiveType() + " to " + connectionStatus.getType());
            }

        } else {
            Logger logger2 = (Logger) MessengerConnection.logger.logger;
            if (logger2.isInfoEnabled()) {
                logger2.info("Detected connection type change from: " + connectionStatus.getLastActiveType() + " to " + connectionStatus.getType() + ", trying to reconnect");
            }
            MessengerConnection.postEvent(new SelectorFunction(13));
        }

        // Returns Unit without suspending, so collection goes on with the next status.
        return Unit.INSTANCE;
    }
}
