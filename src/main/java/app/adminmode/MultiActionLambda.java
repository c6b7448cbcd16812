/*
 * Collects small single-argument functions in one class; the selector picks which function invoke
 * runs. Most cases check their argument for null, then map it to a name, a flag, a new object or a
 * LiveViewTopic. Some cases have side effects. They set the log level, send a binder call to the
 * Sabha service, launch a retry task when a false connection flag arrives, register the
 * orientation sensor listener or configure navigation back-stack popping. Case 9 leaves the switch
 * with break and finishes after it; every other case returns from inside the switch.
 */
package app.adminmode;

import android.hardware.SensorManager;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.navigation.NavOptionsBuilder;

import app.liveview.CheckInHelper;
import app.dds.RetryWaitTaskKt;
import app.device.ui.SensorListenerDisposer;

import ch.qos.logback.classic.Level;

import app.devices.DeviceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.KotlinNothingValueException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import app.liveview.ErrorValue;
import app.liveview.LiveViewData;

import app.logging.Log2;

import net.quaritor.talrovex.cookers.LocationSignalCooker;
import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw;
import net.quaritor.talrovex.liveview.LiveViewTopic;
import net.quaritor.talrovex.liveview.LiveViewValue;
import net.quaritor.talrovex.messenger.handlers.AnalysisProfileUi;
import net.quaritor.talrovex.utils.AppHelper;

import app.orientation.OrientationState;

import net.quaritor.sabhalib.aidl.ISabhaCallService;
import sabha.SabhaCallServiceProxy;

import app.location.signal.SignalDefaults;
import app.location.signal.CookerFlag;

import app.map.semaphore.SuspendableSource;

import app.battery.SessionCoroutine;

/**
 * Single-argument function lambdas, chosen by {@link #selector}.
 */
public final class MultiActionLambda implements Function1 {
    /**
     * Values 0 to 28 pick a case; any other value, including negatives, runs the default
     * pair-to-topic mapping.
     */
    public final int selector;

    public MultiActionLambda(int selector) {
        this.selector = selector;
    }

    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        switch (selector) {
            case 0: {
                boolean enabled = ((Boolean) p1).booleanValue();
                // true maps to DEBUG and false to INFO; the level is picked again for the log
                // line, so both always agree.
                Level level = enabled ? Level.DEBUG : Level.INFO;
                Intrinsics.checkNotNull(level);
                AppHelper.INSTANCE.setLogLevel(level);
                Level levelValue = enabled ? Level.DEBUG : Level.INFO;
                Log2.log("DebugActivity", "Setting log level = " + levelValue);
                return unit;
            }
            case 1:
                Intrinsics.checkNotNullParameter((CookerFlag) p1, "it");
                // Returns the enum constant's name, for example as a label in a list.
                return ((CookerFlag) p1).name();
            case 2:
                Intrinsics.checkNotNullParameter((AnalysisProfileUi) p1, "it");
                return ((AnalysisProfileUi) p1).name;
            case 3:
                ((Boolean) p1).getClass();
                return unit;
            case 4:
                Intrinsics.checkNotNullParameter((String) p1, "it");
                // An identity mapping that only enforces a non-null String.
                return p1;
            case 5:
                Intrinsics.checkNotNullParameter((String) p1, "it");
                // Cases 5 and 6 ignore the string and return a new SuspendableSource on each call.
                return new SuspendableSource();
            case 6:
                Intrinsics.checkNotNullParameter((String) p1, "it");
                return new SuspendableSource();
            case 7: {
                // Returns the same Integer; intValue only makes a null argument fail with
                // NullPointerException.
                Integer value = (Integer) p1;
                value.intValue();
                return value;
            }
            case 8: {
                Intrinsics.checkNotNullParameter((ISabhaCallService) p1, "it");
                // The argument must be the proxy class itself, not just any ISabhaCallService,
                // because the binder is read from its remote field.
                SabhaCallServiceProxy proxy = (SabhaCallServiceProxy) p1;
                // Both parcels are obtained from the platform pool, so the finally block must
                // recycle them on every path, whether the call succeeds or fails.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token must come first so that the receiving stub accepts the
                    // transaction.
                    data.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService");
                    // Flag 0 makes this a two-way call that blocks until the reply parcel is
                    // filled.
                    proxy.remote.transact(20, data, reply, 0);
                    // Rethrows any exception that the remote side wrote into the reply.
                    reply.readException();
                } catch (RemoteException e) {
                    // A RemoteException escapes unchecked through rethrow, because invoke cannot
                    // declare it.
                    throw rethrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return unit;
            }
            case 9:
                Intrinsics.checkNotNullParameter((NavOptionsBuilder) p1, "$this$navigate");
                // Leaves the switch; the popUpTo call after the switch handles this case.
                break;
            case 10:
                Intrinsics.checkNotNullParameter((DeviceStatus) p1, "it");
                return ((DeviceStatus) p1).name();
            case 11:
                Intrinsics.checkNotNullParameter((Integer) p1, "it");
                return new ArrayList();
            case 12:
                Intrinsics.checkNotNullParameter((SessionCoroutine) p1, "it");
                return ((SessionCoroutine) p1).getName();
            case 13:
                Intrinsics.checkNotNullParameter((AnalysisProfileUi) p1, "it");
                // Cases 13 and 17 test for the same type string; cases 14 and 16 each test for a
                // different one, and a null type gives false.
                return Boolean.valueOf(Intrinsics.areEqual(((AnalysisProfileUi) p1).type, "profOI"));
            case 14:
                Intrinsics.checkNotNullParameter((AnalysisProfileUi) p1, "it");
                return Boolean.valueOf(Intrinsics.areEqual(((AnalysisProfileUi) p1).type, "profLK"));
            case 15:
                ((Boolean) p1).getClass();
                return unit;
            case 16:
                Intrinsics.checkNotNullParameter((AnalysisProfileUi) p1, "it");
                return Boolean.valueOf(Intrinsics.areEqual(((AnalysisProfileUi) p1).type, "shrTopic"));
            case 17:
                Intrinsics.checkNotNullParameter((AnalysisProfileUi) p1, "it");
                return Boolean.valueOf(Intrinsics.areEqual(((AnalysisProfileUi) p1).type, "profOI"));
            case 18: {
                // Only a false value acts: it launches retryWaitTask on the check-in controller
                // scope, while true does nothing.
                boolean connected = ((Boolean) p1).booleanValue();
                if (!connected) {
                    CoroutineScope internalListener = CheckInHelper.controllerScope;
                    if (internalListener != null) {
                        BuildersKt.launch(internalListener, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> RetryWaitTaskKt.retryWaitTask((Continuation) continuation));
                    } else {
                        // An unset controllerScope throws the standard Kotlin
                        // uninitialized-property exception, and the following throw is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("controllerScope");
                        throw new KotlinNothingValueException();
                    }
                }
                return unit;
            }
            case 19:
                Intrinsics.checkNotNullParameter((DisposableEffectScope) p1, "$this$DisposableEffect");
                SensorManager manager = OrientationState.sensorManager;
                if (manager != null) {
                    // Rate 2 is SensorManager's SENSOR_DELAY_UI; the listener and sensor come from
                    // OrientationState's shared fields.
                    manager.registerListener(OrientationState.listener, OrientationState.sensor, 2);
                    // The DisposableEffect keeps this returned object for disposal when the effect
                    // leaves composition.
                    return new SensorListenerDisposer(0);
                }
                Intrinsics.throwUninitializedPropertyAccessException("sensorManager");
                throw new KotlinNothingValueException();
            case 20:
                Intrinsics.checkNotNullParameter((LocationSignalCooker.LocationSignalData) p1, "it");
                // Counts as empty when there are no records or the data equals the shared default,
                // so zero records gives true even if the data differs from the default.
                return Boolean.valueOf(((LocationSignalCooker.LocationSignalData) p1).getRecordsCount() == 0 || Intrinsics.areEqual(p1, SignalDefaults.defaultLocationData));
            case 21:
                Intrinsics.checkNotNullParameter((SmartBatteryRaw) p1, "it");
                // True only for a battery id with at least one non-whitespace character.
                return Boolean.valueOf(!StringsKt.isBlank(((SmartBatteryRaw) p1).getBatteryId()));
            case 22:
                Pair pop = (Pair) p1;
                Intrinsics.checkNotNullParameter(pop, "pair");
                // Cases 22 and 23 do the same thing: the first element becomes an int key and the
                // second is used as the list as is.
                return new LiveViewTopic(((Number) pop.getFirst()).intValue(), (List) pop.getSecond());
            case 23:
                Pair items = (Pair) p1;
                Intrinsics.checkNotNullParameter(items, "pair");
                return new LiveViewTopic(((Number) items.getFirst()).intValue(), (List) items.getSecond());
            case 24: {
                Pair entries = (Pair) p1;
                Intrinsics.checkNotNullParameter(entries, "it");
                LiveViewValue it = (LiveViewValue) entries.getSecond();
                // Keeps an entry that has either a value or an error, so an entry with both null
                // is dropped; case 27 uses the same test.
                return Boolean.valueOf(it.getValue() != null || it.getError() != null);
            }
            case 25:
                Pair v = (Pair) p1;
                Intrinsics.checkNotNullParameter(v, "data");
                // Wraps the single second element in a one-element list; the default case does the
                // same.
                return new LiveViewTopic(((Number) v.getFirst()).intValue(), (List) CollectionsKt.listOf(v.getSecond()));
            case 26:
                Map.Entry entry = (Map.Entry) p1;
                Intrinsics.checkNotNullParameter(entry, "entry");
                LiveViewData first = (LiveViewData) CollectionsKt.firstOrNull((List) entry.getValue());
                // When the entry's list is empty, this builds a placeholder for that key with
                // timestamp 0 and an ErrorValue, so each key still yields one item.
                return first != null ? first : new LiveViewData(((Number) entry.getKey()).intValue(), 0L, new ErrorValue(1));
            case 27: {
                Pair it = (Pair) p1;
                Intrinsics.checkNotNullParameter(it, "it");
                LiveViewValue it2 = (LiveViewValue) it.getSecond();
                return Boolean.valueOf(it2.getValue() != null || it2.getError() != null);
            }
            case 28:
                Pair table = (Pair) p1;
                Intrinsics.checkNotNullParameter(table, "it");
                // Extracts the pair's first element as a boxed int, whatever numeric type it is.
                return Integer.valueOf(((Number) table.getFirst()).intValue());
            default:
                Pair it2 = (Pair) p1;
                Intrinsics.checkNotNullParameter(it2, "data");
                return new LiveViewTopic(((Number) it2.getFirst()).intValue(), (List) CollectionsKt.listOf(it2.getSecond()));
        }

        /* case 9: pop the back stack up to destination id 0 */
        ((NavOptionsBuilder) p1).popUpTo(0, popUpToBuilder -> Unit.INSTANCE);
        return unit;
    }

    /**
     * Uses unchecked generic throwing: the cast to T is erased, so a checked exception leaves
     * without being declared, and the RuntimeException return type lets callers write throw
     * rethrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
