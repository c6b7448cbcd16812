package app.ui.lazy;

import app.adminmode.MultiActionLambda;

import app.alerts.AlarmSound;
import app.alerts.FindDeviceFlash;
import app.alerts.VibrationAlert;

import app.battery3.BatteryDataCache;
import app.battery3.ProviderSetContinuation;
import app.battery3.ReportContinuation;

import app.connection.MessengerConnection;

import app.core.BluetoothState;

import app.database.migrations.ViewUtilsBase;

import app.liveview.CheckInHelper;
import app.dds.CookerController;
import app.dds.DdsManager;
import app.dds.SendDdsMessagesCoroutine;
import net.quaritor.talrovex.controllers.WatchListController;

import app.network.ChangeMapper;
import app.network.ErrorLogCoroutine;
import app.network.NetworkStatusCollector;
import app.network.RetryDelayFunction;
import app.network.StreamCoroutine;

import app.sensor.FlowDispatcher;

import K4.u_2;

import N0.L_2;

import O.s0_2;
import O.z_2;

import R0.t_2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.utils.BluetoothUtils;
import net.quaritor.talrovex.utils.DatabaseHelper;
import net.quaritor.talrovex.utils.DateUtils;

import u6.Z_2;

// Shared function object; kind selects the value it produces.
public final class SharingActions implements Y4.a_2 {
    /**
     * Selects which value a() produces. Any kind above 28 falls to the default branch and returns
     * the "Battery Sharing started" text.
     */
    public final int kind;

    public SharingActions(int i) {
        this.kind = i;
    }

    @Override
    public final Object a() {
        // Stays null. Case 20 returns it when no Bluetooth adapter is available.
        BluetoothLeScanner bluetoothLeScanner = null;
        u_2 unit = u_2.a;
        switch (this.kind) {
            // Default value for SharingUi.cookersPeriodSettings. SharingUi.colorBlue fills one
            // slot; every other slot comes from Q.b_2.
            case 0:
                return new z_2(Q.b_2.s, Q.b_2.i, Q.b_2.t, Q.b_2.j, Q.b_2.d, Q.b_2.v, Q.b_2.k, Q.b_2.w, Q.b_2.l, Q.b_2.G, Q.b_2.o, Q.b_2.H, Q.b_2.p, SharingUi.colorBlue, Q.b_2.f, Q.b_2.x, Q.b_2.m, Q.b_2.F, Q.b_2.n, Q.b_2.s, Q.b_2.e, Q.b_2.c, Q.b_2.a, Q.b_2.g, Q.b_2.b, Q.b_2.h, Q.b_2.q, Q.b_2.r, Q.b_2.u, Q.b_2.y, Q.b_2.E, Q.b_2.z, Q.b_2.A, Q.b_2.B, Q.b_2.C, Q.b_2.D);
            // Default value for SharingUi.cookersPeriodStyle. It holds five styles with sizes
            // 22/16/16/14/12 and line heights 28/24/24/20/16. The first three are red and the last
            // two amber.
            case 1:
                R0.l_2 fontFamily = SharingUi.listBucketIcons;
                t_2 fontWeight = t_2.q;
                return new s0_2(new L_2(SharingUi.colorRed, V2.a_2.T(22), fontWeight, fontFamily, V2.a_2.S(0.0d), 0, V2.a_2.T(28), null, 16645976), new L_2(SharingUi.colorRed, V2.a_2.T(16), fontWeight, fontFamily, V2.a_2.S(0.2d), 0, V2.a_2.T(24), null, 16645976), new L_2(SharingUi.colorRed, V2.a_2.T(16), fontWeight, fontFamily, V2.a_2.S(0.5d), 0, V2.a_2.T(24), null, 16645976), new L_2(SharingUi.colorAmber, V2.a_2.T(14), fontWeight, fontFamily, V2.a_2.S(0.2d), 0, V2.a_2.T(20), null, 16645976), new L_2(SharingUi.colorAmber, V2.a_2.T(12), fontWeight, fontFamily, V2.a_2.S(0.4d), 0, V2.a_2.T(16), null, 16645976), null, null, null, 28991);
            // Resets the shared message to emptyState. SharingEntry uses this as its dismiss
            // callback, so the dialog closes because messageId 0 is never shown.
            case 2:
                SharingUi.stateStore.i(SharingUi.emptyState);
                return unit;
            case 3:
                return "Sabha service uninstalled, unbind from the service.";
            case 4:
                return unit;
            // Needs DdsManager.scope to be set first. If it is null, Z4.k.j gets the name and the
            // branch ends with a NullPointerException.
            case 5:
                w6.c_2 sessionEventListener = DdsManager.scope;
                if (sessionEventListener != null) {
                    r6.x_2.s(sessionEventListener, null, new SendDdsMessagesCoroutine(2, null), 3);
                    return unit;
                }
                Z4.k.j("deliveryScope");
                throw null;
            // Builds "cookersPeriod is <period> (<UTC time of day>), will run at <ms> (<yyyy-MM-dd
            // HH:mm:ss>)" for logging.
            case 6:
                long j = CookerController.cookerConfig.a;
                Locale locale = DateUtils.US_LOCALE;
                String strFormatTimeOfDayUtc = DateUtils.formatTimeOfDayUtc(CookerController.cookerConfig.a);
                long j2 = CookerController.nextCookTime;
                String strFormatDate = DateUtils.formatDate(j2, "yyyy-MM-dd HH:mm:ss");
                StringBuilder sb = new StringBuilder("cookersPeriod is ");
                sb.append(j);
                sb.append(" (");
                sb.append(strFormatTimeOfDayUtc);
                sb.append("), will run at ");
                sb.append(j2);
                sb.append(" (");
                return Z6.a_2.n(sb, strFormatDate, ")");
            case 7:
                return "Cookers period is below cook bucket size, resetting";
            case 8:
                return "Max single cook period is below cook bucket size, resetting";
            case 9:
                WatchListController watchListController = WatchListController.INSTANCE;
                return "Failed to send WatchListMsg";
            case 10:
                return "Failed to send WatchListMsg";
            // Cases 11 and 12 do the same thing: post a MultiActionLambda(15) event.
            case 11:
                MessengerConnection.INSTANCE.getClass();
                MessengerConnection.postEvent(new MultiActionLambda(15));
                return unit;
            case 12:
                MessengerConnection.INSTANCE.getClass();
                MessengerConnection.postEvent(new MultiActionLambda(15));
                return unit;
            case 13:
                CheckInHelper configApplier = CheckInHelper.INSTANCE;
                return unit;
            // Cases 14 and 15 fetch a DAO from the shared database on every call. Nothing is
            // cached here.
            case 14:
                TalroVexRoomDatabase.Companion companion = TalroVexRoomDatabase.INSTANCE;
                return ViewUtilsBase.getDatabase().getDaoX();
            case 15:
                TalroVexRoomDatabase.Companion companion2 = TalroVexRoomDatabase.INSTANCE;
                return ViewUtilsBase.getDatabase().getDaoD();
            case 16:
                return new AlarmSound();
            case 17:
                return new FindDeviceFlash();
            case 18:
                return new VibrationAlert();
            case 19:
                return BluetoothUtils.getBluetoothAdapter();
            // Returns null when BluetoothState has no adapter.
            case 20:
                BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) BluetoothState.adapter.getValue();
                return bluetoothAdapter != null ? bluetoothAdapter.getBluetoothLeScanner() : bluetoothLeScanner;
            case 21:
                // Creates a new main-thread Handler on each call.
                return new Handler(Looper.getMainLooper());
            case 22:
                int i = DatabaseHelper.schemaVersion;
                return "SQLiteOpenHelper onDowngrade";
            case 23:
                int i2 = DatabaseHelper.schemaVersion;
                return "SQLiteOpenHelper onCreate";
            case 24:
                int i3 = DatabaseHelper.schemaVersion;
                return "SQLiteOpenHelper onUpgrade";
            case 25:
                return "Failed to send DeviceConnectMsg";
            case 26:
                BatteryDataCache batteryDataCache = BatteryDataCache.INSTANCE;
                return u6.n_2.l(new ChangeMapper((u6.g_2) BatteryDataCache.providerFlow.getValue(), 5));
            // Shares the provider stream in sharingScope, retrying and logging errors before
            // reporting. The scope must be set first, or this throws like case 5.
            case 27:
                return new FlowDispatcher(u6.n_2.l(u6.n_2.f(u6.n_2.t(BatteryDataCache.batteryScope, new NetworkStatusCollector(3, null, 2)), -1)), 4, new ProviderSetContinuation(2, null));
            case 28:
                BatteryDataCache batteryDataCache3 = BatteryDataCache.INSTANCE;
                u6.s_2 retryingFlow = new u6.s_2(u6.n_2.t((u6.g_2) BatteryDataCache.providerFlow.getValue(), new NetworkStatusCollector(3, null, 3)), new RetryDelayFunction(4, null, 1));
                u6.g_2 bufferedFlow = u6.n_2.f(new u6.s_2(retryingFlow, new ErrorLogCoroutine(3, null, 21)), -1);
                u6.q_2 reportFlow = new u6.q_2(new u6.s_2(new ReportContinuation(2, null), bufferedFlow), new StreamCoroutine(3, null, 4));
                w6.c_2 sharingScope = BatteryDataCache.sharingScope;
                if (sharingScope == null) {
                    Z4.k.j("sharingScope");
                    throw null;
                }
                return u6.n_2.r(reportFlow, sharingScope, Z_2.a(BatteryDataCache.historyRetentionMs, 2), 1);
            // Also catches kind 29 and any higher value.
            default:
                return "Battery Sharing started";
        }
    }
}
