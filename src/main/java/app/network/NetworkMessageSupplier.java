/*
 * Supplies a value chosen by messageId when a is called. Most ids return fixed log texts. Others
 * return database observation streams or the device name, start a call activity, request
 * configuration or send a crash report. Case 7 builds the shared NetworkState stream from
 * NetworkSharingProvider's connection provider and scope.
 */
package app.network;

import app.liveview.CheckInHelper;
import chat.service.ChatServiceManager;
import database.DatabaseAccess;
import app.sensor.FlowDispatcher;
import logging.LoggerHolder;

import android.content.Intent;

import java.util.Locale;

import net.quaritor.talrovex.DebugActivity;
import net.quaritor.talrovex.LogInActivity;
import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.TalroVexApplication;
import net.quaritor.talrovex.TalroVexService;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.providers.network.ConnectionStatus;
import net.quaritor.talrovex.providers.network.NetworkInfo;
import net.quaritor.talrovex.providers.network.NetworkState;
import net.quaritor.talrovex.utils.CrashReportManager;
import net.quaritor.talrovex.utils.DateUtils;
import net.quaritor.talrovex.utils.DeviceInfoProvider;

public final class NetworkMessageSupplier implements Y4.a_2 {
    public final int messageId;

    public NetworkMessageSupplier(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public final Object a() {
        K4.u_2 unit = K4.u_2.a;

        switch (this.messageId) {
            case 28:
                LoggerHolder databaseCompanion = TalroVexRoomDatabase.Companion;
                // Cases 28, 27 and 26 each return a stream from the DAO rather than a snapshot.
                return DatabaseAccess.getDao().observeCount();

            case 27:
                databaseCompanion = TalroVexRoomDatabase.Companion;
                return DatabaseAccess.getDao().observeLatest();

            case 26:
                databaseCompanion = TalroVexRoomDatabase.Companion;
                return DatabaseAccess.getDao().observeAll();

            case 25:
                Locale locale = DateUtils.LOCALE;
                long time = System.currentTimeMillis();
                String format = "yyyy-MM-dd HH:mm:ss";

                // The text carries the current time formatted by DateUtils with the given pattern.
                return "Device shutdown at ".concat(DateUtils.format(time, format));

            case 24:
                LoggerHolder loggerHolder = TalroVexService.Companion;

                return "onBind()";

            case 23:
                LoggerHolder loggerHolder2 = TalroVexService.Companion;

                return "onLowMemory(): Device is running low on memory.";

            case 22:
                LoggerHolder loggerHolder3 = TalroVexService.Companion;

                return "onTimeout(): FGS has timed-out, stopping service";

            case 21:
                int parameter = TalroVexApplication.DEFAULT_MODE;

                return DeviceInfoProvider.INSTANCE.getDeviceDetails().getDeviceName();

            case 20:
                ChatServiceManager chatServiceManager = ChatServiceManager.instance;
                // With no ChatServiceManager instance the branch throws before any intent is
                // built.
                if (chatServiceManager == null) {
                    Z4.k.j("instance");
                    throw null;
                }

                Object result;
                // Any Throwable from building or starting the intent is caught, so this case
                // returns unit whether or not the activity started.
                try {
                    Intent intent = new Intent();
                    // The intent names its target by package and class, so it only starts when
                    // that package is installed.
                    intent.setClassName("net.quaritor.sabhalib", "net.quaritor.sabhalib.view.call.CallActivity");
                    intent.addFlags(268435456);
                    chatServiceManager.application.startActivity(intent);
                    result = Boolean.TRUE;
                } catch (Throwable error) {
                    result = s2.h0_2.t(error);
                }
                Z4.k.a(!(result instanceof K4.k) ? result : null, Boolean.TRUE);

                return unit;

            case 19:
                int v = TalroVexActivity.DEFAULT_STATE;
                CheckInHelper configApplier = CheckInHelper.INSTANCE;
                // Cases 19 and 18 both request configuration; case 17 only reads a constant and
                // returns unit.
                CheckInHelper.requestConfiguration();

                return unit;

            case 18:
                v = TalroVexActivity.DEFAULT_STATE;
                CheckInHelper configApplier2 = CheckInHelper.INSTANCE;
                CheckInHelper.requestConfiguration();

                return unit;

            case 17:
                v = TalroVexActivity.DEFAULT_STATE;

                return unit;

            case 16:
                v = LogInActivity.DEFAULT_FLAG;

                return R.b_2.r("");

            case 15:
                v = DebugActivity.DEFAULT_FLAGS;
                CrashReportManager crashReportManager = CrashReportManager.INSTANCE;
                // The crash report is sent with an empty string.
                CrashReportManager.sendCrashReport("");

                return unit;

            case 14:
                return "Accelerometer flow completed";

            case 13:
                return "Accelerometer flow started";

            case 12:
                return "Completed wifi status flow";

            case 11:
                return "Started wifi status flow";

            case 10:
                return "Network state sharing stopped";

            case 9:
                return "Network state sharing started";

            case 8:
                NetworkSharingProvider nsp = NetworkSharingProvider.INSTANCE;
                CellularNetworkProvider cellularProvider = NetworkSharingProvider.findCellularProvider();
                Object flow;
                // Falls back to u6.f_2.b when there is no cellular provider or it has no
                // initialDelay value.
                if (cellularProvider != null) {
                    Object fd = cellularProvider.initialDelay;
                    if (fd != null) {
                        flow = fd;
                    } else {
                        flow = u6.f_2.b;
                    }
                } else {
                    flow = u6.f_2.b;
                }
                return flow;

            case 7:
                ConnectionProvider h = NetworkSharingProvider.connectionProvider;
                // Each read of connectionProvider and sharingScope throws if it has not been set,
                // so NetworkSharingProvider must be set up before this case runs.
                if (h == null) {
                    Z4.k.j("connectionProvider");
                    throw null;
                }

                // Status changes pass through NetworkStatusCollector and the handler, then gain
                // the retry, error-log, cell-info and StreamCoroutine steps before sharing.
                u6.g_2 f = u6.n_2.f(u6.n_2.t((u6.S_2) h.statusFlow, new NetworkStatusCollector(3, null, 0)), -1);
                NetworkStateChangeHandler nsch = new NetworkStateChangeHandler(2, null);
                FlowDispatcher f2 = new FlowDispatcher(f, 4, nsch);
                RetryDelayFunction rdf = new RetryDelayFunction(4, null, 0);
                u6.s_2 p0 = new u6.s_2(f2, rdf);
                ErrorLogCoroutine elc = new ErrorLogCoroutine(3, null, 0);
                u6.s_2 flow2 = new u6.s_2(p0, elc);
                CellInfoUpdateCoroutine ciuc = new CellInfoUpdateCoroutine(2, null);
                u6.s_2 ciflow = new u6.s_2(ciuc, flow2);

                StreamCoroutine flow3 = new StreamCoroutine(3, null, 0);
                u6.q_2 flow4 = new u6.q_2(ciflow, flow3);

                w6.c_2 scope = NetworkSharingProvider.sharingScope;
                if (scope == null) {
                    Z4.k.j("sharingScope");
                    throw null;
                }

                u6.d0_2 d0 = u6.Z_2.a(NetworkSharingProvider.initialDelay, 2);

                ConnectionProvider h2 = NetworkSharingProvider.connectionProvider;
                if (h2 == null) {
                    Z4.k.j("connectionProvider");
                    throw null;
                }
                ConnectionStatus connectionStatus = h2.getConnectionStatus();

                NetworkProvider np = NetworkSharingProvider.findProviderFor(connectionStatus);
                NetworkInfo info;
                // When no provider matches the status, or its info is null, a NetworkInfo holding
                // only the connection type is used.
                if (np != null) {
                    NetworkInfo stats = np.getNetworkInfo();
                    if (stats == null) {
                        info = new NetworkInfo(0L, connectionStatus.getType(), false, null, false, false, null, false, 253, null);
                    } else {
                        info = stats;
                    }
                } else {
                    info = new NetworkInfo(0L, connectionStatus.getType(), false, null, false, false, null, false, 253, null);
                }

                ConnectionProvider h3 = NetworkSharingProvider.connectionProvider;
                if (h3 == null) {
                    Z4.k.j("connectionProvider");
                    throw null;
                }
                // Status is read again here, so the info and the status in the starting
                // NetworkState come from two separate reads.
                ConnectionStatus status2 = h3.getConnectionStatus();

                return u6.n_2.s(flow4, scope, d0, new NetworkState(status2, info));

            case 6:
                return "Completed ethernet info flow";

            case 5:
                return "Started ethernet info flow";

            case 4:
                return "Completed cellular info flow";

            case 3:
                return "Started cellular info flow";

            case 2:
                return "Completed network connection status flow";

            case 1:
                return "Started network connection status flow";

            case 0:
                return "unregisterNetworkCallback failed";

            default:
                // Any id not listed, including negative ones, returns this text.
                return "Same smart battery config, not doing anything";
        }
    }
}
