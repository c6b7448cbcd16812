/*
 * Runs the agent as a long-lived foreground service. onCreate records the build version, posts an
 * ongoing notification, enters the foreground, enables the boot receiver and registers the command
 * and data receivers. onStartCommand is the control entry point: the first "start" action, or any
 * call once the service is marked enabled in preferences, sets started and launches the
 * controller. After that, named actions are dispatched to cooking, connection and check-in code,
 * with the started and stopping flags gating that dispatch. onDestroy tears down the controller's
 * workers and the receivers, then either disables the boot receiver or schedules a restart alarm.
 */
package net.quaritor.talrovex

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentCallbacks2
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import app.adminmode.ServiceScheduler
import app.adminmode.SystemEventReceiver
import app.dds.CookerController
import app.dds.DdsManager
import app.dds.StopDdsCoroutine
import app.dds.checkInTask
import app.finddevice.FindDeviceController
import app.liveview.CheckInHelper
import app.dds.SnapLockdownController
import app.liveview.StartCoroutine
import app.settings.store.AgentSettings
import app.settings.store.AgentStateStore

import foreground.ForegroundStarter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.connection.MessengerConnection

import net.quaritor.talrovex.controller.TalrovexAppContext
import net.quaritor.talrovex.controllers.LiveViewController
import net.quaritor.talrovex.controllers.WatchListController
import net.quaritor.talrovex.receivers.ServiceCommandReceiver
import net.quaritor.talrovex.receivers.StartServiceAtBootReceiver
import net.quaritor.talrovex.utils.AgentUtils
import net.quaritor.talrovex.utils.AppGlobals
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.SdkCompat
import net.quaritor.talrovex.wrappers.xts.XtsWrapper

import notification.NotificationHelper

import org.slf4j.Logger

class TalroVexService : Service() {
    /**
     * Set by the first handled "start" action and never cleared here; while it is false, a
     * non-null action other than start makes the service stop itself.
     */
    @JvmField
    var started = false

    /**
     * Set only when onStartCommand shuts the service down; once true, later actions are ignored,
     * and onDestroy disables the boot receiver instead of scheduling a restart alarm.
     */
    @JvmField
    var stopping = false

    @JvmField
    val log = AppGlobals.logger(TalroVexService::class.java)

    /**
     * Registered in onCreate for every action in ServiceCommandReceiver.actions and unregistered in
     * onDestroy.
     */
    @JvmField
    val commandReceiver: ServiceCommandReceiver = ServiceCommandReceiver()

    /**
     * Registered with its own filter (package added, removed, replaced; kept as its target) in
     * onCreate and unregistered in onDestroy; each event looks for XT socket apps again.
     */
    @JvmField
    val dataReceiver: SystemEventReceiver = SystemEventReceiver()

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    override fun onBind(intent: Intent): IBinder? {
        log.debug { "onBind()" }
        return null
    }

    override fun onCreate() {
        super.onCreate()
        log.logger.takeIf(Logger::isInfoEnabled)?.info("onCreate()")

        val buildInfo = AgentUtils.buildInfo()

        // Persist agent version
        val valueStored = AgentStateStore.INSTANCE.lastAgentVersion
        val versionCurrent = buildInfo.version
        // The preference is written only when the stored version differs, so an unchanged version
        // causes no write and no log line.
        if (versionCurrent != valueStored) {
            log.logger.takeIf(Logger::isInfoEnabled)
                ?.info("Agent version changed from $valueStored to $versionCurrent")
            AgentStateStore.INSTANCE.lastAgentVersion = versionCurrent
        }

        // Foreground service notification
        val name = getString(R.string.service_name)
        // Tapping the notification opens TalroVexActivity; recent Android releases require a
        // mutability flag on PendingIntents, and FLAG_UPDATE_CURRENT refreshes any existing intent
        // with request code 0.
        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, TalroVexActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = when {
            // Android O and later require a channel, so it is created and registered with
            // NotificationManager before the builder is made; earlier versions use the
            // channel-less builder below.
            SdkCompat.isAtLeast(Build.VERSION_CODES.O) -> {
                NotificationHelper.prepare()
                NotificationHelper.createChannel().also { NotificationHelper.configureChannel(it) }.let { channel ->
                    getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
                    NotificationHelper.createBuilder(this@TalroVexService)
                        .setContentTitle(name)
                        .setSmallIcon(R.mipmap.ic_logo)
                        .setContentIntent(contentIntent)
                        .setOngoing(true)
                        .build()
                }
            }
            else -> {
                // The single-argument builder is deprecated but needs no channel id, which pre-O
                // devices do not have.
                @Suppress("DEPRECATION")
                NotificationCompat.Builder(this)
                    .apply {
                        setContentTitle(name)
                        setSmallIcon(R.mipmap.ic_logo)
                        setContentIntent(contentIntent)
                        setOngoing(true)
                    }.build()
            }
        }

        // Start as foreground
        if (SdkCompat.isAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            // On Android 14 and later the foreground type must be declared at start; location is
            // claimed only when fine or coarse location permission is granted, because claiming it
            // without either throws SecurityException.
            try {
                ForegroundStarter.startWithType(
                    this,
                    notification,
                    when {
                        // Each result is compared with PERMISSION_GRANTED, and either permission
                        // alone selects the combined location and special-use type.
                        u3.a_2.j(
                            AppGlobals.applicationContext,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED ||
                                u3.a_2.j(
                                    AppGlobals.applicationContext,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED
                        -> (ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION or
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE).also {
                            log.logger.takeIf(Logger::isDebugEnabled)?.debug("started service with type 'location'")
                        }
                        else -> ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE.also {
                            log.logger.takeIf(Logger::isDebugEnabled)?.debug("started service with type 'specialUse'")
                        }
                    },
                )
            } catch (e: SecurityException) {
                // If the typed start is refused, the service retries with special use alone so it
                // still reaches the foreground.
                log.logger.takeIf(Logger::isWarnEnabled)
                    ?.warn("FGS service start error, restarting with service type 'SpecialUse'", e)
                ForegroundStarter.startSpecialUse(this, notification)
            }
        } else {
            // Before Android 14 no type is passed; id 1 identifies the ongoing notification.
            startForeground(1, notification)
        }

        // Enable the boot receiver that restarts the service
        packageManager.setComponentEnabledSetting(
            ComponentName(this, StartServiceAtBootReceiver::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
        )

        // Register the command and data receivers
        val filter = IntentFilter()
        // One filter carries every command action, so a single receiver handles all of them.
        for (action in ServiceCommandReceiver.actions) {
            filter.addAction(action)
        }
        // Each registration here is paired with an unregisterReceiver call in onDestroy.
        SdkCompat.registerReceiver(this, commandReceiver, filter)
        SdkCompat.registerReceiver(this, dataReceiver, dataReceiver.target as IntentFilter)

        XtsWrapper.start()
    }

    override fun onDestroy() {
        log.logger.takeIf(Logger::isInfoEnabled)?.info("onDestroy()")
        TalrovexAppContext.serviceRunning.value = false

        // Stop the controller and its workers
        CheckInHelper.log.logger.takeIf(Logger::isInfoEnabled)?.info("stop()")
        // Cancelling the periodic task and the controller job first stops new controller work from
        // starting while the workers below are torn down.
        FixedTimeScheduler.cancel(CheckInHelper.reapplyTask)
        CheckInHelper.connectJob?.cancel()
        CookerController.stop()
        // Live view and watch-list shutdown run as coroutines in their own scopes, so onDestroy
        // returns without waiting for them.
        LiveViewController.stop()
        WatchListController.stop()
        SnapLockdownController.stop()
        // compareAndSet runs delivery shutdown at most once: only the call that flips running from
        // true to false launches it, and if running was already false only a log line is written.
        if (!DdsManager.started.compareAndSet(true, false)) {
            DdsManager.log.logger.takeIf(Logger::isInfoEnabled)?.info("DDS already stopped")
        } else {
            @Suppress("UNCHECKED_CAST")
            DdsManager.scope.launch(block = StopDdsCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
        }
        FindDeviceController.stopMonitors()
        // The messenger connection is disconnected as the "disconnect" action does.
        MessengerConnection.postCallback { }
        CheckInHelper.appliedIds.clear()
        CheckInHelper.appliedProfileSets.clear()

        unregisterReceiver(commandReceiver)
        unregisterReceiver(dataReceiver)
        // A stop requested through onStartCommand disables the boot receiver so the agent stays
        // off; any other destruction schedules an alarm to bring the service back.
        if (stopping) {
            // Disable the boot receiver
            packageManager.setComponentEnabledSetting(
                ComponentName(this, StartServiceAtBootReceiver::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP,
            )
        } else {
            log.logger.takeIf(Logger::isInfoEnabled)?.info("Scheduling an alarm to restart the service")
            ServiceScheduler.scheduleRestart(this)
        }
    }

    /**
     * Only logs; no memory is released here.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        log.logger.takeIf(Logger::isErrorEnabled)?.error("onLowMemory(): Device is running low on memory")
    }

    /**
     * Called when a foreground service type reaches its time limit; this override only logs that
     * type after super runs.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        log.logger.takeIf(Logger::isWarnEnabled)
            ?.warn("onTimeout(): FGS has timed-out, stopping service type: $fgsType")
    }

    /**
     * Single-argument form of the timeout callback, which also only logs.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        log.warn { "onTimeout(): FGS has timed-out" }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the two most severe levels are logged; any other level returns through the else
        // branch before the let runs. For example, TRIM_MEMORY_COMPLETE logs "LRU COMPLETE".
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "RUNNING CRITICAL"
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> "LRU COMPLETE"
            else -> return
        }.let {
            log.logger.takeIf(Logger::isWarnEnabled)?.warn("onTrimMemory(): Device is running low on memory: $it")
        }
    }

    /**
     * After a sticky restart the system may deliver a null intent, so action can be null.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        log.logger.takeIf(Logger::isInfoEnabled)?.info("onStartCommand() ACTION : $action")
        // If the service is enabled but not yet started, any other action, including none, first
        // recurses with a synthetic "start" intent. That starts the controller, and the original
        // action is then dispatched below with started already true.
        if (!started)
            if (AgentSettings.INSTANCE.wasStartedBefore == true)
                if (action != "start")
                    // kick off service
                    onStartCommand(Intent("start"), flags, startId)
        // A null action, or a service that is already stopping, skips everything and still returns
        // START_STICKY.
        if (action != null && !stopping) {
            // Only the first start launches the controller; a repeated "start" does nothing
            // because started stays true.
            if (action == "start" && !started) {
                started = true
                TalrovexAppContext.serviceRunning.value = true
                AgentSettings.INSTANCE.wasStartedBefore = true
                // start controller
                @Suppress("UNCHECKED_CAST")
                CheckInHelper.controllerScope.launch(block = StartCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
            }
            // Getting here with started still false means the service is not enabled and the
            // action was not start. The service therefore removes its notification and stops, and
            // START_NOT_STICKY keeps the system from recreating it.
            if (!started) {
                stopping = true
                log.logger.takeIf(Logger::isInfoEnabled)?.info("stopService()")
                stopForeground(Service.STOP_FOREGROUND_REMOVE)
                stopSelf()
                return Service.START_NOT_STICKY
            }
            when (action) {
                "cook_and_send_data" -> CookerController.cookerScope.launch { CookerController.cook(true) }

                "disconnect" -> MessengerConnection.postCallback { }

                "connect" -> MessengerConnection.postEvent { }

                "reconnect" -> {
                    // The connection target is cleared before disconnecting; once the link is
                    // down, the server address is read again and the link connects and checks in
                    // (TaskRunner 7, as on the start).
                    AgentSettings.INSTANCE.serverList = null
                    MessengerConnection.postCallback { CheckInHelper.refreshTask.run() }
                }

                "check_in" -> CheckInHelper.controllerScope.launch { checkInTask() }

                else -> { /* ignore other actions */
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, usually with a
        // null intent, which the auto-start branch above handles.
        return Service.START_STICKY
    }

    companion object {
        /**
         * Logger tagged with ServiceScheduler's class (the restart alarm and the service starts log
         * through it), held once in the companion rather than per instance.
         */
        @JvmField
        val logger = AppGlobals.logger(ServiceScheduler::class.java)

        /** Starts the agent's sessions: the service with its "start" action (the main screen). */
        fun startSessions(context: Context) = ServiceScheduler.startServiceCompat(context)

        /** Ends the agent's link session: the service's "disconnect" action (the main screen). */
        fun stopSessions(context: Context) = ServiceScheduler.sendServiceAction(context, "disconnect")
    }
}
