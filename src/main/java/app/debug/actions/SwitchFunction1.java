/*
 * Implements Y4.k as one single-argument function whose behaviour is fixed at construction by
 * kind, so one class can stand in for many small callbacks. Each call to i casts its argument to
 * the type that kind expects. It then either returns a derived value (a name, a flag, a
 * LiveViewTopic or a LiveViewData) or performs a side effect and returns K4.u_2.a. The side
 * effects touch static state held in LogConfig, LiveViewSessions, SharedState, CheckInHelper and
 * SensorMonitor, and one case makes a binder call. An argument of the wrong type for the chosen
 * kind fails with ClassCastException.
 */
package app.debug.actions;

import aidl.ISabhaCallService;
import aidl.SabhaCallServiceProxy;

import app.liveview.CheckInSender;
import app.liveview.CheckInHelper;
import app.liveview.LiveViewSessions;
import app.liveview.SharedState;
import app.liveview.session.ErrorValue;
import app.liveview.session.LiveViewData;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Parcel;

import ch.qos.logback.classic.Level;

import effects.DisposeAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import keyed.KeyedValue;

import logging.AppLog;

import navigation.Screen;

import net.quaritor.talrovex.DebugActivity;
import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.cookers.LocationSignalCooker;
import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw;
import net.quaritor.talrovex.liveview.LiveViewTopic;
import net.quaritor.talrovex.liveview.LiveViewValue;
import net.quaritor.talrovex.messenger.handlers.AnalysisProfileUi;
import net.quaritor.talrovex.utils.LogConfig;

import samples.Sample;

import sensors.SensorMonitor;

import signals.FeatureType;
import signals.LocationSignals;

public final class SwitchFunction1 implements Y4.k {

    /**
     * Chooses the branch in i. Values 0 through 28 have their own cases, and every other value,
     * negatives included, runs the default branch.
     */
    public final int kind;

    public SwitchFunction1(int kind) {
        this.kind = kind;
    }

    @Override // Y4.k
    public final Object i(Object obj) {
        // Every branch casts obj before using it, so the caller must pass the type that this
        // instance's kind expects.
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int stable = DebugActivity.$stable;
                d3.c_2 logger = LogConfig.logger;
                // true selects DEBUG and false selects INFO. The same choice is made again for the
                // log message, so passing true logs "Setting log level = DEBUG".
                Level level = booleanValue ? Level.DEBUG : Level.INFO;
                Z4.k.c(level);
                // LogConfig.setLevel runs before AppLog.log, so the announcement is written after
                // the change has been applied.
                LogConfig.setLevel(level);
                ExecutorService executorService = AppLog.executor;
                AppLog.log("DebugActivity", "Setting log level = " + (booleanValue ? Level.DEBUG : Level.INFO));
                return K4.u_2.a;
            case 1:
                FeatureType featureType = (FeatureType) obj;
                int stable2 = DebugActivity.$stable;
                Z4.k.f(featureType, "it");
                return featureType.name();
            case 2:
                AnalysisProfileUi analysisProfileUi = (AnalysisProfileUi) obj;
                int stable3 = DebugActivity.$stable;
                Z4.k.f(analysisProfileUi, "it");
                return analysisProfileUi.name;
            // Only checks the argument: a non-Boolean fails the cast and a null fails the getClass
            // call. Nothing else happens.
            case 3:
                ((Boolean) obj).getClass();
                int talrovexStable = TalroVexActivity.$stable;
                return K4.u_2.a;
            case 4:
                String str = (String) obj;
                int talrovexStable2 = TalroVexActivity.$stable;
                Z4.k.f(str, "it");
                return str;
            case 5:
                Z4.k.f((String) obj, "it");
                return new KeyedValue();
            case 6:
                Z4.k.f((String) obj, "it");
                return new KeyedValue();
            // Unboxing makes a null Integer throw NullPointerException. Otherwise the same Integer
            // object is returned.
            case 7:
                Integer num = (Integer) obj;
                num.intValue();
                return num;
            case 8:
                ISabhaCallService service = (ISabhaCallService) obj;
                Z4.k.f(service, "it");
                SabhaCallServiceProxy proxy = (SabhaCallServiceProxy) service;
                // Both parcels are taken from the Parcel pool and are recycled on the success path
                // and on the failure path alike.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token has to be written before any other data so the receiving
                    // side can check which interface is being called. 20 is the transaction code
                    // sent with it.
                    data.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService");
                    proxy.remote.transact(20, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply,
                    // so a failed remote call surfaces here and takes the catch path.
                    reply.readException();
                    reply.recycle();
                    data.recycle();
                    return K4.u_2.a;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    // sneakyThrow never returns. Writing throw lets the compiler treat this path
                    // as ending, and a checked RemoteException from transact passes through
                    // without being wrapped.
                    throw sneakyThrow(th);
                }
            case 9:
                V1.C_2 options = (V1.C_2) obj;
                Z4.k.f(options, "$this$navigate");
                options.d = 0;
                options.f = false;
                B9.a_2 popUpTo = new B9.a_2();
                options.f = false;
                options.g = popUpTo.b;
                return K4.u_2.a;
            case 10:
                Screen screen = (Screen) obj;
                Z4.k.f(screen, "it");
                return screen.name();
            case 11:
                Z4.k.f((Integer) obj, "it");
                return new ArrayList<>();
            case 12:
                Throwable throwable = (Throwable) obj;
                // Whatever the throwable is, the only effect is clearing LiveViewSessions.started.
                // The throwable is not logged or rethrown.
                LiveViewSessions.started.set(false);
                return K4.u_2.a;
            case 13:
                Sample sample = (Sample) obj;
                Z4.k.f(sample, "it");
                return sample.getKey();
            case 14:
                Throwable throwable2 = (Throwable) obj;
                // As in case 12, the throwable is dropped and only SharedState.running is cleared.
                SharedState.running.set(false);
                return K4.u_2.a;
            case 15:
                AnalysisProfileUi analysisProfileUi2 = (AnalysisProfileUi) obj;
                Z4.k.f(analysisProfileUi2, "it");
                // True only when the profile's type equals this fixed tag. Cases 15 and 19 test
                // the same tag, while 16 and 18 test other tags.
                return Boolean.valueOf(Z4.k.a(analysisProfileUi2.type, "profOI"));
            case 16:
                AnalysisProfileUi analysisProfileUi3 = (AnalysisProfileUi) obj;
                Z4.k.f(analysisProfileUi3, "it");
                return Boolean.valueOf(Z4.k.a(analysisProfileUi3.type, "profLK"));
            case 17:
                ((Boolean) obj).getClass();
                // Reading CheckInHelper.INSTANCE forces CheckInHelper's class to be initialised if
                // it was not already. Apart from that, only the Boolean cast and the null check
                // run.
                CheckInHelper configApplier = CheckInHelper.INSTANCE;
                return K4.u_2.a;
            case 18:
                AnalysisProfileUi analysisProfileUi4 = (AnalysisProfileUi) obj;
                Z4.k.f(analysisProfileUi4, "it");
                return Boolean.valueOf(Z4.k.a(analysisProfileUi4.type, "shrTopic"));
            case 19:
                AnalysisProfileUi analysisProfileUi5 = (AnalysisProfileUi) obj;
                Z4.k.f(analysisProfileUi5, "it");
                return Boolean.valueOf(Z4.k.a(analysisProfileUi5.type, "profOI"));
            case 20:
                // Only a false argument starts a CheckInSender through r6.A_2.u on
                // CheckInHelper.controllerScope. true returns without any effect.
                if (!((Boolean) obj).booleanValue()) {
                    w6.c_2 controllerScope = CheckInHelper.controllerScope;
                    // If controllerScope was never set, the branch ends in a throw and nothing is
                    // launched.
                    if (controllerScope == null) {
                        Z4.k.j("controllerScope");
                        throw null;
                    }
                    r6.A_2.u(controllerScope, null, null, new CheckInSender(2, null), 3);
                }
                return K4.u_2.a;
            case 21:
                Z4.k.f((R.E_2) obj, "$this$DisposableEffect");
                SensorManager sensorManager = SensorMonitor.sensorManager;
                // An unset SensorMonitor.sensorManager ends in a throw before any listener is
                // registered.
                if (sensorManager == null) {
                    Z4.k.j("sensorManager");
                    throw null;
                }
                Sensor sensor = SensorMonitor.sensor;
                // Registers the shared SensorMonitor.listener for SensorMonitor.sensor every time
                // this branch runs. The DisposeAction(0) is returned as the effect's result.
                sensorManager.registerListener(SensorMonitor.listener, sensor, 2);
                return new DisposeAction(0);
            case 22:
                LocationSignalCooker.LocationSignalData locationSignalData = (LocationSignalCooker.LocationSignalData) obj;
                Z4.k.f(locationSignalData, "it");
                // True for data with no records or data equal to LocationSignals.EMPTY. A record
                // count of 0 gives true without calling equals, because || short-circuits.
                return Boolean.valueOf(locationSignalData.getRecordsCount() == 0 || locationSignalData.equals(LocationSignals.EMPTY));
            case 23:
                SmartBatteryRaw smartBatteryRaw = (SmartBatteryRaw) obj;
                Z4.k.f(smartBatteryRaw, "it");
                return Boolean.valueOf(!p6.j_2.p0(smartBatteryRaw.getBatteryId()));
            case 24:
                K4.i_2 pair = (K4.i_2) obj;
                Z4.k.f(pair, "pair");
                // Cases 24 and 25 are identical. pair.b must be a Number, narrowed with intValue,
                // and pair.c must be a List, which is passed straight to the LiveViewTopic.
                return new LiveViewTopic(((Number) pair.b).intValue(), (List) pair.c);
            case 25:
                K4.i_2 pair2 = (K4.i_2) obj;
                Z4.k.f(pair2, "pair");
                return new LiveViewTopic(((Number) pair2.b).intValue(), (List) pair2.c);
            case 26:
                K4.i_2 pair3 = (K4.i_2) obj;
                Z4.k.f(pair3, "it");
                LiveViewValue liveViewValue = (LiveViewValue) pair3.c;
                // False only when both the value and the error are null, so an entry that carries
                // only an error still counts as present. The default branch repeats this check.
                return Boolean.valueOf((liveViewValue.getValue() == null && liveViewValue.getError() == null) ? false : true);
            case 27:
                K4.i_2 pair4 = (K4.i_2) obj;
                Z4.k.f(pair4, "data");
                // Unlike case 24, the second element goes through o3.a_2.L instead of a List cast.
                return new LiveViewTopic(((Number) pair4.b).intValue(), o3.a_2.L(pair4.c));
            case 28:
                Map.Entry entry = (Map.Entry) obj;
                Z4.k.f(entry, "entry");
                // The entry's key must be a Number and its value a List of LiveViewData. L4.q_2.G0
                // picks the element that is used.
                LiveViewData liveViewData = (LiveViewData) L4.q_2.G0((List) entry.getValue());
                // When that pick is null, a placeholder is built from the key's int value, 0L and
                // ErrorValue(1), so the result is never null. For example, key 7 gives
                // LiveViewData(7, 0L, ErrorValue(1)).
                return liveViewData == null ? new LiveViewData(((Number) entry.getKey()).intValue(), 0L, new ErrorValue(1)) : liveViewData;
            default:
                K4.i_2 pair5 = (K4.i_2) obj;
                Z4.k.f(pair5, "it");
                LiveViewValue liveViewValue2 = (LiveViewValue) pair5.c;
                return Boolean.valueOf((liveViewValue2.getValue() == null && liveViewValue2.getError() == null) ? false : true);
        }
    }

    // Rethrows checked exceptions (such as RemoteException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the original Throwable is thrown
        // unchanged. The RuntimeException return type exists only so callers can write throw
        // sneakyThrow(th).
        throw (T) thrown;
    }
}
