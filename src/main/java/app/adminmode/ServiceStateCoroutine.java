/*
 * Combines a connection state, a service state and a Boolean into one LiveSupportState of strings,
 * as a four-argument suspend function that a flow combinator can call. Each call to invoke builds
 * a new instance, stores the three inputs in its fields and runs invokeSuspend right away. That
 * returns the result without ever suspending.
 */
package app.adminmode;

import connection.ConnectionState;

import helpers.CoroutineHelpers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

import net.quaritor.sabhalib.aidl.ServiceState;

/**
 * Builds a {@link LiveSupportState} from the connection state, the service state and a flag. */
public final class ServiceStateCoroutine extends SuspendLambda implements Function4 {
    /**
     * These three fields are set by invoke before invokeSuspend reads them, so the order of those
     * steps matters.
     */
    public ServiceState serviceState;
    public boolean connected;
    public ConnectionState state;

    /**
     * invoke always passes arity 4, which matches the three inputs plus the continuation.
     */
    public ServiceStateCoroutine(int arity, Continuation<Object> continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object v) {
        // Rethrows if a failed result came in; invoke passes Unit, so a direct call never throws
        // here.
        CoroutineHelpers.throwOnFailure(v);
        ConnectionState state = this.state;
        ServiceState service = this.serviceState;
        boolean connected = this.connected;
        // Each sub-state is reported by the simple name of its runtime class, so an object of a
        // nested class named Connected would show as Connected; null sub-states throw
        // NullPointerException.
        return new LiveSupportState(service.networkState.getClass().getSimpleName(),
                service.authState.getClass().getSimpleName(),
                service.webSocketState.getClass().getSimpleName(),
                service.trustedState.getClass().getSimpleName(), state.toString(), String.valueOf(connected));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // A new instance per call keeps concurrent or repeated calls from sharing fields.
        ServiceStateCoroutine coroutine = new ServiceStateCoroutine(4, (Continuation<Object>) p4);
        coroutine.state = (ConnectionState) p1;
        coroutine.serviceState = (ServiceState) p2;
        coroutine.connected = ((Boolean) p3).booleanValue();
        // Calls invokeSuspend directly, so the LiveSupportState is returned synchronously.
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }
}
