/*
 * Registers the display-info callback with the telephony manager on API 31 and later, replacing
 * any callback the provider had registered before. invoke builds a new instance for the given
 * continuation and runs q at once. q swaps the new callback into lastNetworkState, unregisters the
 * old one if it is a different object, and then registers the new one on the provider's executor.
 * Without telephony permission, or below API 31, it does nothing and returns Unit.
 * DispatchRunnable kind 0 performs the matching release.
 */
package app.network;

import android.telephony.TelephonyCallback;

import logging.LoggerHolder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import net.quaritor.talrovex.utils.DeviceInfo;

import org.slf4j.Logger;

public final class RegisterCallbackCoroutine extends Q4.i_2 implements Function2 {
    public final DisplayInfoCallback $listener;
    public final CellularNetworkProvider monitor;

    public RegisterCallbackCoroutine(CellularNetworkProvider cellularNetworkProvider, DisplayInfoCallback displayInfoCallback, Continuation continuation) {
        super(2, continuation);
        this.monitor = cellularNetworkProvider;
        this.$listener = displayInfoCallback;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        RegisterCallbackCoroutine registerCallbackCoroutine = (RegisterCallbackCoroutine) o((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        registerCallbackCoroutine.q(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object value) {
        return new RegisterCallbackCoroutine(this.monitor, this.$listener, continuation);
    }

    @Override
    public final Object q(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        TelephonyCallback telephonyCallback = this.$listener;
        CellularNetworkProvider cellularNetworkProvider = this.monitor;
        if (cellularNetworkProvider.hasTelephonyPermission()) {
            ConnectionProvider connectionProvider = cellularNetworkProvider.connectionProvider;
            if (DeviceInfo.isAtLeastSdk(31)) {
                // getAndSet stores the new callback before it is registered. A concurrent release
                // in DispatchRunnable kind 0 then sees the new value and does not clear it.
                TelephonyCallback previousCallback = cellularNetworkProvider.lastNetworkState.getAndSet(telephonyCallback);
                if (previousCallback != null) {
                    // When the same object is registered again it must not be unregistered first,
                    // so it is treated as having no previous callback.
                    if (previousCallback == telephonyCallback) {
                        previousCallback = null;
                    }
                    if (previousCallback != null) {
                        try {
                            connectionProvider.getTelephonyManager().unregisterTelephonyCallback(previousCallback);
                        } catch (Throwable error) {
                            LoggerHolder loggerHolder = cellularNetworkProvider.logWrapper;
                            loggerHolder.getClass();
                            Logger logger = (Logger) loggerHolder.logger;
                            if (logger.isWarnEnabled()) {
                                logger.warn("unregisterTelephonyCallback failed", error);
                            }
                        }
                    }
                }
                connectionProvider.getTelephonyManager().registerTelephonyCallback(cellularNetworkProvider.getExecutor(), telephonyCallback);
            }
        }
        return Unit.INSTANCE;
    }
}
