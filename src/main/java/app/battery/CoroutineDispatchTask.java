/*
 * Runs one of three short coroutine bodies chosen by label: 0 posts a NetworkMessageSupplier
 * through a SmartBatteryTask's client, 1 hands a WakeLockMuxBroker to CommClient.process, and any
 * other label reads a capacity from a BatteryProviderImpl and returns it as an Integer. invoke
 * copies the label and argument into a new task bound to the caller's continuation and runs its
 * invokeSuspend at once. No body passes a continuation on, so each finishes inside that call.
 */
package app.battery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import app.battery3.BatteryProviderImpl;
import app.comm.CommClient;
import app.comm.WakeLockMuxBroker;
import app.network.NetworkMessageSupplier;
import s2.h0_2;

public final class CoroutineDispatchTask extends SuspendLambda implements Function1 {
    /**
     * Must match argument's class: 0 needs a SmartBatteryTask, 1 a WakeLockMuxBroker and anything
     * else a BatteryProviderImpl, or the casts throw ClassCastException.
     */
    public final int label;
    public final Object argument;

    public CoroutineDispatchTask(int label, Continuation frame, Object argument) {
        super(1, frame);
        this.label = label;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object continuation) {
        int kind = this.label;
        Continuation frame = (Continuation) continuation;
        switch (kind) {
            case 0: {
                CoroutineDispatchTask task = new CoroutineDispatchTask(0, frame, (SmartBatteryTask) this.argument);
                Unit unit = Unit.INSTANCE;
                // For labels 0 and 1 the body's result is dropped and Unit is returned; only the
                // default path returns what invokeSuspend gives, the boxed capacity.
                task.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CoroutineDispatchTask task = new CoroutineDispatchTask(1, frame, (WakeLockMuxBroker) this.argument);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            default:
                return new CoroutineDispatchTask(2, frame, (BatteryProviderImpl) this.argument).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object unitResult = Unit.INSTANCE;
        Object target = this.argument;
        switch (this.label) {
            case 0: {
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                h0_2.Z(result);
                ((SmartBatteryTask) target).client.post(new NetworkMessageSupplier(29));
                return unitResult;
            }
            case 1: {
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                h0_2.Z(result);
                CommClient.process((WakeLockMuxBroker) target);
                return unitResult;
            }
            default: {
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                h0_2.Z(result);
                int level = ((BatteryProviderImpl) target).readCapacity();
                return new Integer(level);
            }
        }
    }
}
