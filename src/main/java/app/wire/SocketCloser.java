/*
 * Callback that closes its connection's socket and logs the outcome, with log messages that refer
 * to coroutine cancellation. The argument to invoke is ignored and Unit is always returned. The
 * two branches differ only in logging: mode 0 attaches the IOException to the error entry, while
 * any other mode logs the message alone. A failure to close is logged and never rethrown.
 */
package app.wire;

import app.core.Unit;
import app.functions.OneArgFunction;

import java.io.IOException;

public final class SocketCloser implements OneArgFunction {
    public final int mode;
    public final WireConnection owner;

    public SocketCloser(WireConnection wireConnection, int mode) {
        this.mode = mode;
        this.owner = wireConnection;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                WireConnection.LOG.debug("Closing client socket due to Coroutine cancellation");
                try {
                    this.owner.socket.close();
                    break;
                } catch (IOException e) {
                    WireConnection.LOG.error("Couldn't close socket during Coroutine cancellation", e);
                    break;
                }
            default:
                WireConnection.LOG.debug("Closing client socket due to Coroutine cancellation");
                try {
                    this.owner.socket.close();
                    break;
                } catch (IOException ignored) {
                    WireConnection.LOG.error("Couldn't close socket during Coroutine cancellation");
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
