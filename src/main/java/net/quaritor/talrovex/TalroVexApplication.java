/*
 * Boots the app process. onCreate puts the bundled Bouncy Castle provider first, then starts the
 * database, logging, crash handling and a long chain of singletons in a fixed order, and attaches
 * lifecycle hooks last. Several helpers get the application through static context fields. The
 * find-device controller is wired by assigning its static fields directly. Static helpers expose
 * the device name through McUtils, and a private callback handed to the crash handler starts the
 * service scheduler.
 */
package net.quaritor.talrovex;

import analytics.AnalyticsSetup;

import android.app.Application;
import android.os.Build;

import app.ble.BleAdvertiser;
import app.dds.DdsManager;
import app.finddevice.FindDeviceController;
import app.finddevice.FindFeedMonitor;
import app.wifi.CellularMonitor;
import app.wifi.LocationMonitor;
import app.wifi.WifiMonitor;

import callbacks.ChatServiceCallback;
import ch.qos.logback.classic.Level;
import chat.service.ChatServiceManager;

import crashhandling.CrashHandling;

import device.info.DeviceInfoCollector;

import errorhandling.ErrorHandlerConfig;

import exceptions.ExceptionHandlerSetup;

import java.security.Provider;
import java.security.Security;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import lifecycle.LifecycleSetup;
import location2.LocationUtils;

import app.adminmode.ServiceScheduler;
import app.settings.store.AgentSettings;
import logging.LogbackConfigurator;

import net.quaritor.talrovex.common.install.InstallationStatusReceiver;
import net.quaritor.talrovex.controllers.LiveViewController;
import net.quaritor.talrovex.controllers.WatchListController;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.messenger.handlers.MessageHandlers;
import net.quaritor.talrovex.utils.AppContextHolder;
import net.quaritor.talrovex.utils.AppLifecycle;
import net.quaritor.talrovex.utils.CrashReportManager;
import net.quaritor.talrovex.utils.FileStreams;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.McUtils;
import net.quaritor.talrovex.utils.MiscUtils;
import net.quaritor.talrovex.utils.SdkInfo;
import net.quaritor.talrovex.wrappers.xts.XtsWrapper;

import network.NetworkSetup;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import remoteconfig.RemoteConfigSetup;

import services.ConfigUpdater;
import services.ConnectionMonitor;
import services.ReceiverRegistry;
import services.RepositoryInit;
import services.ScheduleJobs;
import services.SyncController;
import services.TaskRunner;

import session.SessionStarter;

import unnamed.ChatAdapter;
import unnamed.ChatNotificationManager;
import unnamed.DefaultDispatcherProvider;

import setup.ChannelSetup;
import setup.JobSetup;
import setup.NotificationSetup;
import setup.ObserverSetup;
import setup.PermissionSetup;
import setup.ReceiverSetup;
import setup.WorkerSetup;

import wifi.MonitorType;

public final class TalroVexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        installBouncyCastleProvider(); // installing the bouncy castle provider to the beginning of the list
        // of providers so that it is used in preference to the provider used by android

        AppLifecycle.INSTANCE.startAll(this);
        TalroVexRoomDatabase.Companion.initialize(this);

        LogbackConfigurator.INSTANCE.configure(this);
        // Logback's toLevel matches level names case-insensitively and falls back to the default
        // for a null or unknown name, so "debug" gives DEBUG and "verbose" gives INFO.
        Level level = Level.toLevel(AgentSettings.INSTANCE.getLogLevel(), Level.INFO);
        MiscUtils.INSTANCE.setLogLevel(level);

        // The lambda hands initTalroVexService to the crash handler, which decides when to run it;
        // the method returns Unit so it fits Kotlin's () -> Unit function type.
        CrashHandling.Companion.install(this, new ErrorHandlerConfig(0), () -> initTalroVexService(this));

        ExceptionHandlerSetup.INSTANCE.install(this);

        // These static fields hold the application context rather than an activity, so the
        // reference stays valid for the life of the process.
        FileStreams.context = this;
        FixedTimeScheduler.INSTANCE.startScheduling(this);

        McUtils.context = this;
        MiscUtils.context = this;
        AppContextHolder.context = this;
        // The ChatAdapter supplier reads ChatServiceManager.instance only when called. The field
        // is assigned only after this whole constructor chain returns, so reading it during
        // construction would not see the new manager.
        ChatServiceManager.instance = new ChatServiceManager(this, new LocationUtils(), new InstallationStatusReceiver(this),
                new ChatServiceCallback(new ChatNotificationManager(this,
                        new ChatAdapter(() -> ChatServiceManager.instance.sabhaChatService), new DefaultDispatcherProvider())));

        ObserverSetup.INSTANCE.install(this);

        CrashReportManager.INSTANCE.start(this);

        SessionStarter.INSTANCE.start(this);

        NetworkSetup.INSTANCE.start(this);
        WorkerSetup.INSTANCE.init(this);
        AnalyticsSetup.INSTANCE.start(this);
        NotificationSetup.INSTANCE.setup(this);
        ReceiverSetup.INSTANCE.register(this);
        JobSetup.INSTANCE.schedule(this);

        // Notification channels exist only from Android O (API 26) on, so older devices skip
        // channel creation.
        if (SdkInfo.INSTANCE.isAtLeast(Build.VERSION_CODES.O)) {
            ChannelSetup.INSTANCE.create(this);
        }

        PermissionSetup.INSTANCE.init(this);
        XtsWrapper.INSTANCE.start(this);
        RemoteConfigSetup.INSTANCE.start(this);

        MessageHandlers.INSTANCE.registerAll();
        SyncController.Companion.startSync();
        ScheduleJobs.Companion.start();
        ConnectionMonitor.INSTANCE.startMonitor();
        LiveViewController.INSTANCE.initLiveViewScope();
        WatchListController.INSTANCE.setDispatcher();
        // DDS is ready: the applier's start goes through once the configuration is applied.
        DdsManager.enabled = true;
        // The find-device controller's parts: its scope, the feed monitor over the location,
        // Wi-Fi and cellular monitors, the BLE beacon and the device data it reports.
        FindDeviceController.findScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        // The scope above runs on the IO dispatcher under a SupervisorJob, so one failed child
        // coroutine does not cancel its siblings. The feed monitor and its location monitor use
        // the Default dispatcher instead.
        FindDeviceController.monitorController = new FindFeedMonitor(Dispatchers.getDefault(), CollectionsKt.listOf(
                new LocationMonitor(MonitorType.LOCATION, Dispatchers.getDefault()), new WifiMonitor(), new CellularMonitor()));
        FindDeviceController.bleAdvertiser = new BleAdvertiser(this);
        FindDeviceController.deviceDataProvider = new DeviceInfoCollector();
        TaskRunner.INSTANCE.startTasks();
        ReceiverRegistry.Companion.start();
        RepositoryInit.INSTANCE.init();
        ConfigUpdater.Companion.refresh();

        // Lifecycle hooks are attached last, after every component above has been set up.
        LifecycleSetup.INSTANCE.attach(this);
    }

    /**
     * Installs Bouncy Castle provider in front of the list of providers.
     */
    public final void installBouncyCastleProvider() {
        // verify that the provider is part of the apps jar and not the one on Android
        Provider provider = Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
        // Nothing is installed when no provider has this name, or when the registered one is
        // already the bundled class. Only a different class under the same name, such as the
        // platform's own, gets replaced.
        if (provider == null || provider.getClass().equals(BouncyCastleProvider.class)) {
            return;
        }
        // insertProviderAt refuses a name that is already registered, so the old entry must be
        // removed first. Position 1 is the most preferred slot, since the list is 1-based.
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Delegates to fetchDeviceName without changing the result.
     */
    public static String getDeviceName2() {
        return fetchDeviceName();
    }

    public static final String fetchDeviceName() {
        return McUtils.INSTANCE.getDeviceInfo().getDeviceName();
    }

    /**
     * Started only when the crash handler invokes the callback passed in onCreate.
     */
    private static Unit initTalroVexService(TalroVexApplication application) {
        ServiceScheduler.startServiceCompat(application);
        return Unit.INSTANCE;
    }
}
