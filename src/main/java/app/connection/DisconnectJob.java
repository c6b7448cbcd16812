/*
 * Runs one disconnect request as a coroutine body and handles the given completion callback. When
 * the status already says not connected, it only stops the comm client if it is still running and
 * then calls the completion at once. Otherwise it queues the completion in
 * MessengerConnection.pendingRequests, stops the client and asks it to disconnect, and cancels the
 * scheduled reconnect action. It also drops the send loop that ConnectJob started and clears
 * connectingFlag.
 */
package app.connection;

import app.comm.CommClient;
import logging.LoggerHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.quaritor.talrovex.utils.FixedTimeScheduler;

import r6.f0_2;

import s2.h0_2;

public final class DisconnectJob extends Q4.i_2 implements Function2 {
    public final Function0 completion;

    public DisconnectJob(Function0 completion, Continuation continuation) {
        super(2, continuation);
        this.completion = completion;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ((DisconnectJob) o((Continuation) obj2, (CoroutineScope) obj)).q(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation o(Continuation continuation, Object obj) {
        return new DisconnectJob(this.completion, continuation);
    }

    @Override
    public final Object q(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        h0_2.Z(obj);

        MessengerConnection.INSTANCE.getClass();
        boolean isNotConnected = ((ConnectionState) MessengerConnection.connectionStatus.getValue()).isNotConnected;
        // Already disconnected: just make sure the client is stopped and report completion
        if (isNotConnected) {
            CommClient commClient = MessengerConnection.commClient;
            if (commClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("commClient");
                throw null;
            }
            boolean stopped;
            synchronized (commClient) {
                stopped = commClient.stopped;
            }
            if (!stopped) {
                CommClient client = MessengerConnection.commClient;
                if (client == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("commClient");
                    throw null;
                }
                client.stopped = true;
                client.requestDisconnect();
            }
            // The completion runs whether or not the client needed stopping.
            completion.invoke();
            return Unit.INSTANCE;
        }

        // On this path the completion is not called here; it is only stored in pendingRequests.
        MessengerConnection.pendingRequests.add(completion);
        CommClient commClient = MessengerConnection.commClient;
        if (commClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commClient");
            throw null;
        }
        commClient.stopped = true;
        commClient.requestDisconnect();
        LoggerHolder schedulerLogger = FixedTimeScheduler.logger;
        // Cancels the scheduled reconnectAction so that no reconnect fires after this disconnect.
        FixedTimeScheduler.cancel(MessengerConnection.reconnectAction);
        f0_2 sendChannel = MessengerConnection.sendChannel;
        if (sendChannel != null) {
            sendChannel.b(null);
        }
        // Clearing sendChannel and connectingFlag together lets ConnectJob's getAndSet(true)
        // succeed again and store a new sending loop.
        MessengerConnection.sendChannel = null;
        MessengerConnection.connectingFlag.set(false);

        return Unit.INSTANCE;
    }
}
