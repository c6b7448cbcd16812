/*
 * Chooses a signal-strength listener for the cellular provider, registers it and returns the
 * chosen CollectSession. Without telephony permission it returns StateListenerSingleton and
 * registers nothing. Otherwise it wraps a forwarding function in one of three forms: a
 * TelephonyCallback on API 31 and later, an executor-based PhoneStateListener on 29 and 30, or a
 * plain PhoneStateListener below 29. The new session replaces the one in lastConnectionState, and
 * the old one is unregistered first unless it is the same object. DispatchRunnable kind 1 performs
 * the matching release.
 */
package app.network;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import net.quaritor.talrovex.utils.DeviceInfo;

import app.netinfo.SignalStrengthHelper;

public final class RegisterListenerCoroutine extends Q4.i_2 implements Function2 {
    public final t6.v_2 $listener;
    public final CellularNetworkProvider monitor;

    public RegisterListenerCoroutine(CellularNetworkProvider cellularNetworkProvider, t6.v_2 listener, Continuation continuation) {
        super(2, continuation);
        this.monitor = cellularNetworkProvider;
        this.$listener = listener;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((RegisterListenerCoroutine) o((Continuation) continuation, coroutineScope)).q(Unit.INSTANCE);
    }

    @Override
    public final Continuation o(Continuation continuation, Object value) {
        return new RegisterListenerCoroutine(this.monitor, this.$listener, continuation);
    }

    @Override
    public final Object q(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        CellularNetworkProvider cellularNetworkProvider = this.monitor;
        Object phoneStateListenerWrapper;
        if (!cellularNetworkProvider.hasTelephonyPermission()) {
            // The singleton stands for having no listener, and it is returned without touching
            // lastConnectionState.
            phoneStateListenerWrapper = StateListenerSingleton.INSTANCE;
        } else {
            // DispatchFunction kinds 0 and 1: each signal strength goes to the flow in dBm.
            Y4.k forwarder = signalStrength -> {
                ((t6.u_2) this.$listener).n(SignalStrengthHelper.getSignalDbm((SignalStrength) signalStrength));
                return Unit.INSTANCE;
            };
            // For example, API 33 gets SignalStrengthCallback, API 30 gets LegacySignalListener on
            // the provider's executor, and API 28 gets PreQSignalListener.
            if (DeviceInfo.isAtLeastSdk(31)) {
                SignalStrengthCallback signalStrengthCallback = new SignalStrengthCallback(forwarder);
                phoneStateListenerWrapper = new SignalCallbackHolder(signalStrengthCallback);
            } else {
                PhoneStateListener listener;
                if (DeviceInfo.isAtLeastSdk(29)) {
                    Executor executor = cellularNetworkProvider.getExecutor();
                    listener = new LegacySignalListener(forwarder, executor);
                } else {
                    listener = new PreQSignalListener(forwarder);
                }
                phoneStateListenerWrapper = new PhoneStateListenerWrapper(listener);
            }
        }
        // Permission is checked again here. If it was lost since the first check, the wrapper
        // built above is returned without being registered.
        if (cellularNetworkProvider.hasTelephonyPermission()) {
            // The session is swapped in before it is registered, so a concurrent release in
            // DispatchRunnable kind 1 sees the new session and leaves it alone.
            CollectSession collectSession = (CollectSession) cellularNetworkProvider.lastConnectionState.getAndSet((CollectSession) phoneStateListenerWrapper);
            if (collectSession != null) {
                // If the same object is already stored, there is nothing to release.
                if (collectSession == phoneStateListenerWrapper) {
                    collectSession = null;
                }
                if (collectSession != null) {
                    cellularNetworkProvider.unregisterListener(collectSession);
                }
            }
            ConnectionProvider connectionProvider = cellularNetworkProvider.connectionProvider;
            if (!(phoneStateListenerWrapper instanceof SignalCallbackHolder)) {
                if (!(phoneStateListenerWrapper instanceof PhoneStateListenerWrapper)) {
                    if (!(phoneStateListenerWrapper instanceof StateListenerSingleton)) {
                        // Any other session type is rejected with an exception.
                        throw new B2.D_2(0);
                    }
                    return phoneStateListenerWrapper;
                }
                // 256 is PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, so only signal-strength
                // changes are delivered to this listener.
                connectionProvider.getTelephonyManager().listen(((PhoneStateListenerWrapper) phoneStateListenerWrapper).listener, 256);
            } else if (DeviceInfo.isAtLeastSdk(31)) {
                connectionProvider.getTelephonyManager().registerTelephonyCallback(cellularNetworkProvider.getExecutor(), ((SignalCallbackHolder) phoneStateListenerWrapper).callback);
            }
            return phoneStateListenerWrapper;
        }
        return phoneStateListenerWrapper;
    }
}
