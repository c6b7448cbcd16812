/*
 * Runs one connect request as a coroutine body and reports the outcome through the Function1 it
 * was given. A secure connection answers true at once, and a connect already under way or an empty
 * server list answers false. Otherwise the callback is queued in
 * MessengerConnection.pendingMessages, the status is marked connecting, the config is reloaded and
 * the comm client is restarted. The periodic sending loop starts only once per connect cycle,
 * guarded by connectingFlag, which DisconnectJob clears.
 */
package app.connection;

import app.comm.CommClient;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import org.slf4j.Logger;

import s2.h0_2;

public final class ConnectJob extends Q4.i_2 implements Function2 {
    public final Function1 resultChannel;

    public ConnectJob(Function1 resultChannel, Continuation continuation) {
        super(2, continuation);
        this.resultChannel = resultChannel;
    }

    /**
     * Builds a fresh job bound to the given continuation through o and runs its body q straight
     * away with Unit; the scope argument is only cast.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ((ConnectJob) o((Continuation) p2, (CoroutineScope) p1)).q(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation o(Continuation continuation, Object obj) {
        return new ConnectJob(this.resultChannel, continuation);
    }

    @Override
    public final Object q(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        MessengerConnection messengerConnection = MessengerConnection.INSTANCE;

        messengerConnection.getClass();
        if (MessengerConnection.isSecure()) {
            this.resultChannel.invoke(true);
            return Unit.INSTANCE;
        } else {
            ConnectionState value = (ConnectionState) MessengerConnection.connectionStatus.getValue();
            boolean isConnecting = value.isConnecting;
            if (!isConnecting) {
                if (((List) MessengerConnection.pendingValue).isEmpty()) {
                    Logger logger = (Logger) MessengerConnection.logger.logger;
                    if (logger.isWarnEnabled()) {
                        logger.warn("Trying to connect with no servers specified");
                    }
                    this.resultChannel.invoke(false);
                    return Unit.INSTANCE;
                }
                // On this path the callback is not invoked; it is only stored in pendingMessages.
                MessengerConnection.pendingMessages.add(this.resultChannel);
                MessengerConnection.connectAttempts = 0;
                // The first argument is true, and the other two are the current secure and
                // connected results, read before the client restarts.
                MessengerConnection.updateConnectionStatus(true, MessengerConnection.isSecure(), MessengerConnection.isConnected());
                MessengerConnection.loadMcConfig();
                CommClient commClient = MessengerConnection.commClient;
                if (commClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("commClient");
                    throw null;
                }
                // Clears the stopped flag that DisconnectJob sets, then launches
                // CommClient.process for this client.
                commClient.stopped = false;
                commClient.launchControlled((Function1) continuation -> {
                    CommClient.process(commClient);
                    return Unit.INSTANCE;
                });
                // Start the sending loop only once
                if (!MessengerConnection.connectingFlag.getAndSet(true)) {
                    w6.c_2 messengerScope = MessengerConnection.messengerScope;
                    if (messengerScope == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messengerScope");
                        throw null;
                    }
                    // The result is kept in sendChannel, which DisconnectJob later clears.
                    MessengerConnection.sendChannel = r6.x_2.s(messengerScope, null, (Function2) (scope, continuation) -> PeriodicSender.INSTANCE.run((Continuation) continuation), 3);
                }
            } else {
                // A connect already in progress is not joined; this request answers false.
                this.resultChannel.invoke(false);
            }
            return Unit.INSTANCE;
        }
    }
}
