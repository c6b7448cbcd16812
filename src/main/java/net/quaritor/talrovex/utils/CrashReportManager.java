package net.quaritor.talrovex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.battery2.BatteryCapacity;
import chat.service.ChatServiceManager;
import app.logs.LogContract;
import app.connection.ConnectionState;
import app.connection.MessengerConnection;
import app.liveview.CheckInHelper;
import app.dds.CookerController;
import talrovex.datastore.dao.ConfigRepository;
import talrovex.datastore.dao.ConfigEntity;
import app.adminmode.MultiActionLambda;
import app.adminmode.ServiceScheduler;
import app.crash.CrashReportUploader;
import logging.LoggerHolder;
import app.network.ConnectionType;
import app.network.NetworkStateHolder;
import app.network.NetworkTypeUtils;
import app.settings.store.CookerStateStore;
import app.location.signal.CookerFlag;
import app.settings.store.AgentSettings;
import app.settings.store.AgentStateStore;
import app.telmetia.TelmeTiaDao;

import net.quaritor.sabhalib.aidl.NetworkState;
import net.quaritor.sabhalib.aidl.ServiceState;
import net.quaritor.sabhalib.aidl.TrustedState;
import net.quaritor.sabhalib.aidl.UserAuthState;
import net.quaritor.sabhalib.aidl.WebSocketState;
import net.quaritor.talrovex.collectors.SmartBatteryCollector;
import net.quaritor.talrovex.controllers.LiveViewController;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw;
import net.quaritor.talrovex.messenger.handlers.SelectorFunction;
import net.quaritor.talrovex.providers.network.ConnectionStatus;
import net.quaritor.talrovex.wrappers.xts.SocketInfo;
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.slf4j.Logger;

import r6.m0_2;

import s2.h0_2;

import u6.g0_2;

/**
 * CrashReportManager is responsible for collecting and processing crash reports.
 */
public final class CrashReportManager {
    /**
     * This must be set before any method here runs, since cache, files and strings all come from
     * it.
     */
    public static android.app.Application context;

    /**
     * This is the scope that sendCrashReport starts the upload in.
     */
    public static w6.c_2 reporterScope;

    public static final CrashReportManager INSTANCE = new CrashReportManager();

    public static final LoggerHolder logger = Logging.create(CrashReportManager.class);

    public static final A6.e_2 fileLock = new A6.e_2();

    /** The last collection error a failure report names; the mABS collector clears it before its failure log. */
    public static String lastError = "";

    public static void setLastError(String error) {
        lastError = error;
    }

    /**
     * The SFTP server that takes the reports, its login and the folder they go into, when the
     * setting (AgentSettings.reportServer) names none.
     */
    public static final String defaultReportServer = "sftp://upload-user@sftp.example:22/TalroVex/Android/";

    /**
     * Keeps the application for the report, gives the uploads their scope and installs the crash
     * handler (handleUncaughtException) as the process's default uncaught-exception handler.
     */
    public final void start(android.app.Application application) {
        context = application;
        reporterScope = r6.x_2.a(r6.x_2.b().plus(kotlinx.coroutines.Dispatchers.getIO()));
        Thread.setDefaultUncaughtExceptionHandler(CrashReportManager::handleUncaughtException);
    }

    /**
     * The uncaught-exception handler (R8 merged it into MultiOpFunction as case 12). It logs the
     * error, reports it at most once per 24 hours, schedules a service restart, and then kills
     * this process.
     */
    public static void handleUncaughtException(Thread thread, Throwable e) {
        Logger errorLogger = (Logger) logger.logger;
        if (errorLogger.isErrorEnabled()) {
            errorLogger.error("Uncaught error occurred : ", e);
        }
        // A missing timestamp is read as 0, so the first crash always passes the check.
        // 86,400,000 ms is 24 hours.
        Long lastReport = AgentStateStore.lastCrashReportKey.getValue(AgentStateStore.PROPERTIES[3]);
        if (System.currentTimeMillis() - (lastReport != null ? lastReport : 0L) > 86400000L) {
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            // The stack trace is rendered to text first, so the dump coroutine gets the whole
            // trace as one string.
            r6.x_2.v(O4.i_2.b, new WriterDumpCoroutine(stringWriter));
        } else if (errorLogger.isInfoEnabled()) {
            errorLogger.info("Won't report this crash as last one was less than a day ago");
        }
        if (errorLogger.isInfoEnabled()) {
            errorLogger.info("Scheduling an alarm to restart the service");
        }
        // Without an application context no restart can be scheduled, so this throws instead.
        if (context == null) {
            Z4.k.j("applicationContext");
            throw null;
        }
        // The restart must be scheduled before the kill, because nothing in this process runs
        // after killProcess.
        ServiceScheduler.scheduleRestart(context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static File buildReportZip(CrashReportManager manager, String crashReport) {
        try {
            // Create logs folder in the cache dir
            File cacheDir = context.getCacheDir();
            File logsFolder = new File(cacheDir, "logs");

            // create tempFolder if necessary
            if (!logsFolder.exists()) {
                logsFolder.mkdirs();
            }

            // cleanup folder from possibly old files
            File[] listFiles = logsFolder.listFiles();
            // listFiles returns null when the folder is missing or cannot be read, so there is
            // then nothing to clean.
            if (listFiles != null) {
                for (File f : listFiles) {
                    V4.j_2.n0(f);
                }
            }

            // collect and store device data
            try {
                // A failure to write the device info is only logged, and the report is still built
                // from whatever else succeeds.
                File logFile = new File(logsFolder, "device_info.json");
                Y3.o_2 jsonBuilder = new Y3.o_2();
                Y3.i_2 namingPolicy = Y3.i_2.e;
                Objects.requireNonNull(namingPolicy);
                jsonBuilder.j = namingPolicy;
                String text = jsonBuilder.a().g(collectDeviceData());
                V4.j_2.q0(logFile, text);
            } catch (Exception e) {
                Logger errorLogger = (Logger) logger.delegate;
                if (errorLogger.isErrorEnabled()) {
                    errorLogger.error("Unable to write device data to temp dir: " + logsFolder.getAbsolutePath(), e);
                }
            }

            // store the crash stack trace, or copy log files, databases and chat logs
            if (crashReport.length() > 0) {
                // A non-empty crashReport adds only the stack trace to the device info. Log files,
                // databases and the chat log are gathered only when crashReport is empty.
                V4.j_2.q0(new File(logsFolder, "crash_stacktrace.txt"), crashReport);
            } else {
                try {
                    File filesDir = context.getFilesDir();
                    copyFile(new File(filesDir, "talrovex.log"), new File(logsFolder, "talrovex.log"));
                    // This covers the rotated indexes 1 through 9 alongside the base log. copyFile
                    // ignores indexes whose files do not exist.
                    for (int i = 1; i < 10; i++) {
                        String logFileName = p6.q_2.a0("talrovex.%s.log", "%s", String.valueOf(i));
                        copyFile(new File(filesDir, logFileName), new File(logsFolder, logFileName));
                    }
                } catch (Exception e) {
                    Logger errorLogger = (Logger) logger.delegate;
                    if (errorLogger.isErrorEnabled()) {
                        errorLogger.error("Unable to copy log files to temp dir: " + logsFolder.getAbsolutePath(), e);
                    }
                }

                // copy only talrovex databases to temp folder excluding tray and some other files
                try {
                    Context appContext = TalroVexUtils.getApplicationContext();
                    File dataDir = appContext.getDataDir();
                    // If getDataDir returns null, the concatenation gives the relative path
                    // "null/databases". listFiles then normally returns null, and no databases are
                    // copied.
                    String databaseDirPath = (dataDir != null ? dataDir.getPath() : null) + "/databases";
                    File dir = new File(databaseDirPath);
                    // Database files whose names match any of these markers are left out of the
                    // report.
                    List<String> exclusions = L4.r_2.c0(new String[]{"-journal", "-shm", "-wal", "tray.db", "temp"});
                    File[] dbFiles = dir.listFiles();
                    if (dbFiles != null) {
                        for (File file : dbFiles) {
                            boolean isExcluded = false;
                            if (!exclusions.isEmpty()) {
                                for (String exclusion : exclusions) {
                                    if (p6.j_2.e0(file.getName(), exclusion, false)) {
                                        isExcluded = true;
                                        break;
                                    }
                                }
                            }
                            if (!isExcluded) {
                                String fileName = file.getName();
                                copyFile(file, new File(logsFolder, fileName));
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger errorLogger = (Logger) logger.delegate;
                    if (errorLogger.isErrorEnabled()) {
                        errorLogger.error("Unable to copy database files to temp dir: " + logsFolder.getAbsolutePath(), e);
                    }
                }

                // Copy chat logs to the temp folder
                try {
                    InputStream chatLogStream;
                    try {
                        // A failure to open the chat log is logged on the provider's logger and
                        // leaves the stream null, which skips the chat log without failing the
                        // report.
                        chatLogStream = context.getContentResolver().openInputStream(LogContract.logsUri);
                    } catch (Exception e) {
                        Logger chatLogger = (Logger) LogContract.logger.delegate;
                        if (chatLogger.isErrorEnabled()) {
                            chatLogger.error("Failed to open chat logs: " + e);
                        }
                        chatLogStream = null;
                    }
                    if (chatLogStream != null) {
                        try {
                            FileOutputStream chatLogOut = new FileOutputStream(new File(logsFolder, "chat.log"));
                            try {
                                // On error each stream is passed to H6.a_2.s before the rethrow.
                                // On success the output is closed before the input.
                                C2.n_2.p(chatLogStream, chatLogOut, 65536);
                            } catch (Throwable e) {
                                H6.a_2.s(chatLogOut, e);
                                throw e;
                            }
                            chatLogOut.close();
                        } catch (Throwable e) {
                            H6.a_2.s(chatLogStream, e);
                            throw e;
                        }
                        chatLogStream.close();
                    }
                } catch (Exception e) {
                    Logger errorLogger = (Logger) logger.delegate;
                    if (errorLogger.isErrorEnabled()) {
                        errorLogger.error("Unable to copy chat logs to temp dir: " + logsFolder.getAbsolutePath(), e);
                    }
                }
            }

            // zip created files to logs.tmp in /cache folder
            File tmpDestFile = new File(context.getCacheDir(), "logs.tmp");
            if (tmpDestFile.exists()) {
                tmpDestFile.delete();
            }
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmpDestFile));
            try {
                V4.h_2 walk = new V4.h_2(logsFolder, 0, V4.i_2.TOP_DOWN);
                o6.f_2 it = new o6.f_2(new o6.g_2(walk, true, new SelectorFunction(1)));
                while (it.hasNext()) {
                    File logFile = (File) it.next();
                    // Entry names are relative to the logs folder, so the archive holds no device
                    // paths. Zip entry names use '/' as the separator.
                    String relativePath = V4.j_2.p0(logFile, logsFolder).getPath();
                    String fileName = p6.q_2.a0(relativePath, "\\", "/");
                    out.putNextEntry(new ZipEntry(fileName));
                    FileInputStream is = new FileInputStream(logFile);
                    try {
                        C2.n_2.p(is, out, 65536);
                    } catch (Throwable e) {
                        H6.a_2.s(is, e);
                        throw e;
                    }
                    // Each input is closed and its entry ended before the next putNextEntry.
                    is.close();
                    out.closeEntry();
                }
                out.flush();
            } catch (Throwable e) {
                H6.a_2.s(out, e);
                throw e;
            }
            // Closing the ZipOutputStream writes the archive's central directory. The validation
            // below must therefore come after this close, or ZipFile would reject the file.
            out.close();

            // Validate the zip and replace the old report file
            File reportFile = new File(context.getCacheDir(), "TalroVex_report.zip");
            Exception error;
            try {
                // The archive is reopened only to prove it parses: the result of hasMoreElements
                // is ignored, and a truncated or corrupt archive throws here. In that case the
                // catch is taken before the old TalroVex_report.zip is deleted, so a previous good
                // report survives a failed run.
                ZipFile file = new ZipFile(tmpDestFile);
                try {
                    file.entries().hasMoreElements();
                } catch (Throwable e) {
                    H6.a_2.s(file, e);
                    throw e;
                }
                file.close();
                if (reportFile.exists()) {
                    reportFile.delete();
                }
                tmpDestFile.renameTo(reportFile);

                V4.j_2.n0(logsFolder);
                return reportFile;
            } catch (Exception e) {
                error = e;
            }
            Logger errorLogger = (Logger) logger.delegate;
            if (errorLogger.isErrorEnabled()) {
                errorLogger.error("Unable to validate zip file " + tmpDestFile.getAbsolutePath(), error);
            }
            // On a validation failure the temp archive is dropped and null is returned. The
            // staging folder keeps its files until the next run's cleanup, and callers must handle
            // the null.
            tmpDestFile.delete();
            return null;
        } catch (Throwable thrown) {
            // Checked exceptions from creating the streams, such as IOException, leave through
            // sneakyThrow undeclared. The method's signature therefore does not list them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the device report snapshot. Both database queries below run on the calling thread.
     */
    public static DeviceData collectDeviceData() {
        // McProvider
        McUtils.McDeviceInfo deviceInfo = McProviderClient.INSTANCE.getDeviceInfo();

        // Device properties
        String hardware = String.format(context.getString(2131820681),
            DeviceInfo.manufacturer, DeviceInfo.model);
        String os = String.format(context.getString(2131820654),
            DeviceInfo.releaseVersion, Integer.valueOf(android.os.Build.VERSION.SDK_INT));

        // Connected sockets
        Iterable<SocketInfo> sockets = XtsSocketManager.INSTANCE.getSocketLists().smartBatteries.getValue();
        ArrayList<K4.i_2> socketPairs = new ArrayList<>(L4.s_2.i0(sockets));
        for (SocketInfo socket : sockets) {
            boolean connected = socket.connected;
            boolean compatible = socket.compatible;
            String name = socket.name;
            String compatibility = "- Incompatible";
            String version = socket.version;
            K4.i_2 pair;
            if (connected) {
                if (compatible) {
                    compatibility = "";
                }
                pair = new K4.i_2(name + ": Connected " + compatibility, name + ": version- " + version);
            } else {
                if (connected) {
                    throw new B2.D_2(0);
                }
                if (compatible) {
                    compatibility = "";
                }
                pair = new K4.i_2(name + "- Disconnected " + compatibility, name + "- version: " + version);
            }
            socketPairs.add(pair);
        }
        String socketStates = L4.q_2.D0(socketPairs, null, null, null, new SelectorFunction(2), 31);
        // An empty result means no sockets were listed and is reported as "Not Installed".
        if (socketStates.length() == 0) {
            socketStates = "Not Installed";
        }

        // Socket versions
        String socketVersionList = L4.q_2.D0(socketPairs, null, null, null, new SelectorFunction(3), 31);
        String socketVersions = socketVersionList.length() == 0 ? "Not Installed" : socketVersionList;

        ConnectionState agentStatus = (ConnectionState) MessengerConnection.connectionStatusReader.getValue();
        String connectionStatus;
        // The checks run in this order and the first set flag wins. When no flag is set, the text
        // falls back to the same string resource as notConnected.
        if (agentStatus.isConnecting) {
            connectionStatus = context.getString(2131820661);
        } else if (agentStatus.isNotConnected) {
            connectionStatus = context.getString(2131820730);
        } else if (agentStatus.isNotAuthenticated) {
            connectionStatus = context.getString(2131820660);
        } else if (agentStatus.isAuthenticated) {
            connectionStatus = context.getString(2131820658);
        } else {
            connectionStatus = context.getString(2131820730);
        }

        // Battery record count
        long recordCount = TalroVexRoomDatabase.getRecordCount(context);
        String batteryRecordCount = String.format(
            context.getResources().getQuantityString(2131689472, (int) recordCount),
            recordCount);

        // Upload info
        app.finddevice.util.v_2[] properties = CookerStateStore.PROPERTIES;
        Integer uploadedValue = CookerStateStore.lastUploadBytesKey.getValue(properties[30]);
        // A missing upload count counts as 0, which selects the no-uploads text.
        int uploaded = uploadedValue != null ? uploadedValue : 0;
        String uploadInfo;
        if (uploaded > 0) {
            Long lastUploadValue = CookerStateStore.lastUploadKey.getValue(properties[29]);
            long lastUploadDate = lastUploadValue != null ? lastUploadValue : 0L;
            // A missing or zero last-upload time leaves the date empty while the count is still
            // shown.
            String date = lastUploadDate > 0L ? DateUtils.formatDate(lastUploadDate, "yyyy-MM-dd HH:mm:ss") : "";

            uploadInfo = String.format(
                context.getResources().getQuantityString(2131689474, uploaded),
                    date, uploaded);
        } else {
            uploadInfo = context.getString(2131820689);
        }

        // Messenger
        String configSource = ((Enum<?>) ChatServiceManager.instance.getPackageState().getValue()).name();
        // The service state is read separately for each field, and every read is null-safe. Each
        // field holds the runtime class's simple name, or "" when absent.
        ServiceState networkServiceState = (ServiceState) ChatServiceManager.instance.getInstallState().getValue();
        NetworkState network = networkServiceState != null ? networkServiceState.getNetworkState() : null;
        String networkState = network != null ? network.getClass().getSimpleName() : "";
        ServiceState webSocketServiceState = (ServiceState) ChatServiceManager.instance.getInstallState().getValue();
        WebSocketState webSocket = webSocketServiceState != null ? webSocketServiceState.getWebSocketState() : null;
        String webSocketState = webSocket != null ? webSocket.getClass().getSimpleName() : "";
        ServiceState authServiceState = (ServiceState) ChatServiceManager.instance.getInstallState().getValue();
        UserAuthState auth = authServiceState != null ? authServiceState.getAuthState() : null;
        String authState = auth != null ? auth.getClass().getSimpleName() : "";
        ServiceState trustedServiceState = (ServiceState) ChatServiceManager.instance.getInstallState().getValue();
        TrustedState trusted = trustedServiceState != null ? trustedServiceState.getTrustedState() : null;
        String trustedState = trusted != null ? trusted.getClass().getSimpleName() : "";
        Boolean chatBound = (Boolean) L4.q_2.G0(o3.a_2.L(ChatServiceManager.instance.getServiceState().getValue()));
        String chatBoundState = chatBound != null ? chatBound.toString() : "";

        LiveSupportData liveSupportData = new LiveSupportData(configSource, networkState, webSocketState,
                authState, trustedState, chatBoundState);

        // TalroVex Collectors info
        String running = L4.q_2.D0(CookerController.runningCollectors,
                ", ", null, null, new MultiActionLambda(12), 30);

        ArrayList<CookerFlag> collectors = new ArrayList<>();
        java.util.Iterator<CookerFlag> signals = CookerFlag.getEntries().iterator();
        while (signals.hasNext()) {
            CookerFlag signal = signals.next();
            // A signal is included when its flag bit is set in the controller flags. With flags 6,
            // a signal with flag 4 is kept (6 & 4 = 4), and one with flag 1 is dropped (6 & 1 =
            // 0).
            if ((signal.getMask() & CookerController.getFlags()) != 0) {
                collectors.add(signal);
            }
        }
        String collectorType = L4.q_2.D0(collectors, null, null, null, new SelectorFunction(4), 31);

        // AgentInfo
        DeviceEntry agent = AppHelper.INSTANCE.getAppVersion();
        String deviceId = deviceInfo.getDeviceId();
        String deviceName = deviceInfo.getDeviceName();

        // McProvider version
        String mcProviderVersion;
        String packageName = McProviderClient.getMcPackageName();
        if (packageName == null) {
            mcProviderVersion = "Unavailable";
        } else {
            PackageInfo info;
            try {
                // The PackageInfoFlags overload of getPackageInfo exists only from API 33. Older
                // releases take the int flags form.
                if (DeviceInfo.isAtLeastSdk(33)) {
                    info = context.getPackageManager().getPackageInfo(
                        packageName, PackageManager.PackageInfoFlags.of(0));
                } else {
                    info = context.getPackageManager().getPackageInfo(packageName, 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }

            // An uninstalled package or a missing versionName both report "Unavailable".
            mcProviderVersion = info != null && info.versionName != null ? info.versionName : "Unavailable";
        }

        // General configuration
        Integer batteryCapacity = BatteryCapacity.INSTANCE.getBatteryCapacity();
        // A null capacity is shown as "No battery".
        String batteryCapacityInfo = batteryCapacity != null ? batteryCapacity.toString() : "No battery";
        String serverUrl = AppHelper.INSTANCE.getServerAddresses();
        String licenseInfo = AppHelper.INSTANCE.getLicenseExpiryText();

        boolean cellularAllowed = CookerController.isCellularAllowed();
        boolean roamingAllowed = CookerController.isRoamingAllowed();
        // Roaming is consulted only when cellular is allowed, which gives three outcomes. Cellular
        // off uses 2131820673, cellular with roaming uses 2131820675, and cellular without roaming
        // uses 2131820674.
        String uploadsNetworkInfo = cellularAllowed ?
            (roamingAllowed ?
            context.getString(2131820675) :
            context.getString(2131820674)) :
            context.getString(2131820673);

        // Config info
        String profile = L4.q_2.D0(CheckInHelper.profileEntries, ", ",
            null, null, new SelectorFunction(5), 30);
        String collectorsPeriod = String.valueOf(CookerController.getCollectorsPeriod());
        String lastCollectedData = DateUtils.formatTimestamp(CookerStateStore.getLastCollectorRun2());
        long collectorPeriodFloorMillis = DateUtils.floorToInterval(CookerController.getCollectorsPeriod());
        // The next collector time is the floored value plus one period. A floored value of 3600000
        // with a period of 900000 gives 4500000.
        String nextCollector = DateUtils.formatTimestamp(CookerController.getCollectorsPeriod() + collectorPeriodFloorMillis);
        String cookerPeriod = String.valueOf(CookerController.cookerConfig.cookersPeriod);
        String lastCookerRun = DateUtils.formatTimestamp(CookerStateStore.getLastCookerRun2());
        String lastSavedCollectedData = DateUtils.formatTimestamp(CookerController.cookerConfig.cookSendPeriod);

        // App preferences: the settings store is the AppPrefs table (Tray's content provider in
        // the first commit; Tray is not in the build)
        a2.x_2 prefsQuery = a2.x_2.h(0, "SELECT `key`, value FROM AppPrefs");
        a2.v_2 prefsDatabase = TalroVexRoomDatabase.getInstance();
        prefsDatabase.b();
        Cursor prefsCursor = prefsDatabase.l(prefsQuery);
        Map<String, String> appSettingsDebug = new LinkedHashMap<>();
        try {
            while (prefsCursor.moveToNext()) {
                appSettingsDebug.put(prefsCursor.getString(0), prefsCursor.getString(1));
            }
        } finally {
            prefsCursor.close();
            prefsQuery.i();
        }

        ConfigRepository configDao = TalroVexRoomDatabase.getInstance().configurationDao();
        // All configurations are read newest first with no limit, while the battery query below
        // keeps only the latest 5.
        a2.x_2 configQuery = a2.x_2.h(0, "SELECT * FROM TalroVexConfigurations ORDER BY time desc");
        a2.v_2 configDatabase = (TalroVexRoomDatabase_Impl) configDao.database;
        configDatabase.b();
        Cursor configCursor = configDatabase.l(configQuery);
        ArrayList<ConfigEntity> configData;
        try {
            // Column indexes are resolved once, before the row loop.
            int configIdIndex = C2.n_2.x(configCursor, "configId");
            int timeIndex = C2.n_2.x(configCursor, "time");
            int typeIndex = C2.n_2.x(configCursor, "type");
            int payloadIndex = C2.n_2.x(configCursor, "payload");
            configData = new ArrayList<>(configCursor.getCount());
            while (configCursor.moveToNext()) {
                String configId = configCursor.getString(configIdIndex);
                long time = configCursor.getLong(timeIndex);
                String type = configCursor.getString(typeIndex);
                String payload = configCursor.getString(payloadIndex);
                // The constructor order differs from the column order: id, type, payload, then
                // time.
                configData.add(new ConfigEntity(configId, type, payload, time));
            }
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            configCursor.close();
            configQuery.i();
        }

        ConfigData configuration = new ConfigData(profile, collectorsPeriod, lastCollectedData,
                nextCollector, cookerPeriod, lastCookerRun, uploadsNetworkInfo, lastSavedCollectedData,
                appSettingsDebug, configData);

        // Last Live Support Connection
        LiveViewController.LiveViewSessionData[] lastLiveViewData =
                LiveViewController.INSTANCE.getSessionsFlow().getValue();

        // Smart battery upload latest result info
        String uploadScheduled = DateUtils.formatTimestamp(CookerController.nextCookTime);
        String smartBatteryResult = CookerStateStore.cookStatusKey.getValue(CookerStateStore.PROPERTIES[10]);
        if (smartBatteryResult == null) {
            smartBatteryResult = "";
        }

        // Smart battery logs
        TelmeTiaDao telmeTiaDao = TalroVexRoomDatabase.getInstance().smartBatteryDebugConfigDao();
        a2.x_2 batteryQuery = a2.x_2.h(0, "SELECT * FROM SmartBatteryDebugConfigRaw ORDER BY time DESC LIMIT 5");
        a2.v_2 batteryDatabase = telmeTiaDao.database;
        batteryDatabase.b();
        Cursor batteryCursor = batteryDatabase.l(batteryQuery);
        ArrayList<SmartBatteryDebugConfigRaw> smartBatteryDebugConfigRaws;
        try {
            int batteryIdIndex = C2.n_2.x(batteryCursor, "batteryId");
            int configIndex = C2.n_2.x(batteryCursor, "config");
            int isSentIndex = C2.n_2.x(batteryCursor, "isSent");
            int timeIndex = C2.n_2.x(batteryCursor, "time");
            smartBatteryDebugConfigRaws = new ArrayList<>(batteryCursor.getCount());
            while (batteryCursor.moveToNext()) {
                String batteryId = batteryCursor.getString(batteryIdIndex);
                String config = batteryCursor.getString(configIndex);
                // isSent is stored as an integer, and any nonzero value means true.
                boolean isSent = batteryCursor.getInt(isSentIndex) != 0;
                long time = batteryCursor.getLong(timeIndex);
                smartBatteryDebugConfigRaws.add(new SmartBatteryDebugConfigRaw(batteryId, config, isSent, time));
            }
        } finally {
            batteryCursor.close();
            batteryQuery.i();
        }

        ArrayList parsedConfigs = new ArrayList<>(L4.s_2.i0(smartBatteryDebugConfigRaws));
        for (SmartBatteryDebugConfigRaw raw : smartBatteryDebugConfigRaws) {
            parsedConfigs.add(SmartBatteryCollector.Companion.parseDebugConfigs(raw));
        }
        SmartBatteryCollector.SmartTelmeTiaDebug[] smartTelmeTiaDebug =
                (SmartBatteryCollector.SmartTelmeTiaDebug[]) ((Collection) L4.q_2.b1(L4.s_2.j0(parsedConfigs)))
                        .toArray(new SmartBatteryCollector.SmartTelmeTiaDebug[0]);

        // build device report
        return new DeviceData(deviceId,
                              deviceName,
                    agent.versionName,
                  mcProviderVersion,
                  hardware,
                  os,
                  batteryCapacityInfo,
                  socketStates,
                  socketVersions,
                  serverUrl,
                  connectionStatus,
                  batteryRecordCount,
                  licenseInfo,
                  configuration,
                  running,
                  collectorType,
                  lastLiveViewData,
                  uploadInfo,
                  uploadScheduled,
                  smartBatteryResult,
                  smartTelmeTiaDebug,
                  liveSupportData
        );
    }

    /**
     * The template's $1 to $7 placeholders receive the server address, time, device id,
     * manufacturer, model, OS release and agent version. The characters \ / : * ? " < > | are then
     * swapped for "_" so that none of these values can put them into the file name.
     */
    public static String buildReportFileName(boolean isCrash) {
        String fileName = p6.q_2.a0(
                isCrash ? "TalroVex_Crash_$1_$2_$3_$4_$5_$6_$7.zip" : "TalroVex_$1_$2_$3_$4_$5_$6_$7.zip",
                "$1", p6.j_2.F0(AppHelper.INSTANCE.getServerAddresses(), "."));
        return p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(
            p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(p6.q_2.a0(
                fileName,
                "$2", DateUtils.formatDate(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss")),
                "$3", McProviderClient.INSTANCE.getDeviceInfo().getDeviceId()),
                "$4", DeviceInfo.manufacturer),
                "$5", DeviceInfo.model),
                "$6", DeviceInfo.releaseVersion),
                "$7", AppHelper.INSTANCE.getAppVersion().versionName),
                "\\", "_"), "/", "_"), ":", "_"), "*", "_"),
                "?", "_"), "\"", "_"), "<", "_"), ">", "_"),
                "|", "_");
    }

    /**
     * A missing source is skipped silently. An IOException is logged and swallowed, so callers
     * never learn that a copy failed, while other runtime errors still propagate. The destination
     * is truncated and overwritten, and the sync pushes the data to storage before the stream
     * closes.
     */
    public static void copyFile(File src, File dest) {
        if (src.exists()) {
            IOException error;
            try {
                FileInputStream in = new FileInputStream(src);
                try {
                    FileOutputStream out = new FileOutputStream(dest);
                    try {
                        C2.n_2.p(in, out, 65536);
                        out.getFD().sync();
                    } catch (Throwable e) {
                        H6.a_2.s(out, e);
                        throw e;
                    }
                    out.close();
                } catch (Throwable e) {
                    H6.a_2.s(in, e);
                    throw e;
                }
                in.close();
                return;
            } catch (IOException e) {
                error = e;
            }
            Logger errorLogger = (Logger) logger.delegate;
            if (errorLogger.isErrorEnabled()) {
                errorLogger.error("Unable to copy file from " + src.getAbsolutePath()
                        + " to " + dest.getAbsolutePath(), error);
            }
        }
    }

    /**
     * The export always uses the non-crash file name, whatever the source file is. Only an
     * IOException turns into false.
     */
    public static boolean exportReport(File dstFolder, File crashReport, boolean keepDuplicates) {
        try {
            if (false) {
                throw (IOException) null;
            }
            String fileName = buildReportFileName(false);
            FileUtils.copyFile(crashReport, new File(dstFolder, fileName), !keepDuplicates);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A connection is allowed only when it is connected, when cellular is allowed or the type is
     * Wi-Fi or Ethernet, and when roaming is allowed or the device is not roaming. For example,
     * with cellular allowed but roaming not, a roaming cellular link is refused. An empty
     * crashReport skips this gate and is always handed to the uploader. A non-empty one returns
     * null on a refused connection.
     */
    public static m0_2 sendCrashReport(String crashReport) {
        ConnectionStatus connected = NetworkStateHolder.INSTANCE.getConnectionStatus();
        boolean cellularAllowed = CookerController.isCellularAllowed();
        boolean roamingAllowed = CookerController.isRoamingAllowed();
        boolean allowedConnection = false;
        if (connected.isConnected()) {
            ConnectionType type = connected.getType();
            boolean typeAllowed = cellularAllowed
                    || NetworkTypeUtils.isWifi(type)
                    || NetworkTypeUtils.isEthernet(connected.getType());
            if (typeAllowed && (roamingAllowed || !connected.isRoaming())) {
                allowedConnection = true;
            }
        }
        if (!allowedConnection) {
            // automatic crash reports are not sent on a missing or disallowed connection
            if (crashReport.length() > 0) {
                Logger warnLogger = (Logger) logger.delegate;
                if (warnLogger.isWarnEnabled()) {
                    warnLogger.warn("Device not connected or on metered connection. Won't send crash report.");
                }
                return null;
            }
        }

        return r6.x_2.s(reporterScope, null, new CrashReportUploader(INSTANCE, crashReport, null), 3);
    }

    /**
     * The lookup runs synchronously on the calling thread. Any error from it is logged here, and
     * the caller receives either a File or null.
     */
    public final File createTempReportFile(String crashReport) {
        Object result;

        // Run synchronously
        try {
            LockedLookupCoroutine lockedLookupFunction = new LockedLookupCoroutine(this, crashReport);
            result = (File) r6.x_2.v(O4.i_2.b, lockedLookupFunction);
        } catch (Throwable e) {
            result = h0_2.t(e);
        }
        Throwable e = K4.l_2.a(result);

        if (e != null) {
            Logger errorLogger = (Logger) logger.delegate;
            if (errorLogger.isErrorEnabled()) {
                errorLogger.error("Unable to create temp report file", e);
            }
        }

        return (File) (!(result instanceof K4.k) ? result : null);
    }

    /** Whether the last upload (CrashReportUploader) failed or had no report file to send. */
    public static volatile boolean lastUploadFailed;

    /**
     * Puts the report file on the upload server under reportName. False when the connection or the
     * transfer fails; the error is logged.
     */
    public static boolean uploadReport(File reportFile, String reportName) {
        ChannelSftp channel = null;
        Session session = null;
        try {
            String server = AgentSettings.INSTANCE.getReportServer();
            java.net.URI target = java.net.URI.create(server != null ? server : defaultReportServer);
            session = new JSch().getSession(target.getUserInfo(), target.getHost(), target.getPort() < 0 ? 22 : target.getPort());
            session.setPassword("");
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            channel = (ChannelSftp) session.openChannel("sftp");
            channel.connect();
            channel.put(reportFile.getAbsolutePath(), target.getPath() + reportName);
            return true;
        } catch (JSchException e) {
            ((Logger) logger.delegate).error("Error connecting to SFTP server: ", e);
        } catch (SftpException e) {
            ((Logger) logger.delegate).error("Error uploading debug report to SFTP server: ", e);
        } finally {
            if (channel != null) {
                channel.disconnect();
            }
            if (session != null) {
                session.disconnect();
            }
        }
        return false;
    }

    /**
     * Sends a debug report now (no crash text, so the upload policy does not hold it back):
     * started runs first, failed when the upload ends in an error, finished at the end.
     */
    public static void sendReport(Function0<Unit> started, Function0<Unit> failed, Function0<Unit> finished) {
        started.invoke();
        m0_2 upload = sendCrashReport("");
        upload.job.invokeOnCompletion(cause -> {
            if (cause != null || lastUploadFailed) {
                failed.invoke();
            }
            finished.invoke();
            return Unit.INSTANCE;
        });
    }

    /**
     * Saves a debug report into the app's folder on external storage; saved gets that folder's
     * path, failed runs when no report could be built or copied, finished at the end. Each may be
     * null.
     */
    public static void saveDebugReport(Function1<? super String, Unit> saved, Function0<Unit> failed, Function0<Unit> finished) {
        File folder = context.getExternalFilesDir(null);
        File report = INSTANCE.createTempReportFile("");
        boolean copied = folder != null && report != null && exportReport(folder, report, false);
        if (report != null && !report.delete()) {
            ((Logger) logger.delegate).error("Failed to delete debug report file");
        }
        if (copied && saved != null) {
            saved.invoke(folder.getPath());
        } else if (!copied && failed != null) {
            failed.invoke();
        }
        if (finished != null) {
            finished.invoke();
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
