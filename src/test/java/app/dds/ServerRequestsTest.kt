package app.dds

import android.content.Intent
import android.os.BatteryManager
import app.battery3.BatteryDataCache
import app.battery3.BatteryProviderImpl
import app.battery3.DeviceIdentity
import app.connection.MessengerConnection
import app.coroutines2.SessionEventListener
import app.finddevice.FindDeviceController
import app.finddevice.FindFeedMonitor
import app.liveview.CheckInHelper
import app.liveview.CookersConfig
import app.wifi.CellularMonitor
import app.wifi.LocationMonitor
import app.wifi.WifiMonitor
import callbacks.ChatServiceCallback
import chat.service.ChatServiceManager
import location2.LocationUtils
import net.quaritor.talrovex.common.install.InstallationStatusReceiver
import net.quaritor.talrovex.controllers.LiveViewController
import net.quaritor.talrovex.controllers.WatchListController
import unnamed.ChatAdapter
import unnamed.ChatNotificationManager
import unnamed.DefaultDispatcherProvider
import wifi.MonitorType
import app.settings.store.CookerStateStore
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.AppLauncher.Companion.await
import net.quaritor.talrovex.utils.FixedTimeScheduler
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ManagementServer

/** What the management server's stand-in asks of a connected device: config sync, check-in, mABS. */
@RunWith(RobolectricTestRunner::class)
class ServerRequestsTest {
    private val server = ManagementServer.start(0, System.out)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // as the application starts them
        AppLauncher.startConnectedParts(app, server)
        CookerController.cookerScope = object : SessionEventListener, CoroutineScope by CoroutineScope(Dispatchers.IO) {}
    }

    @After
    fun tearDown() {
        FixedTimeScheduler.cancel(CheckInHelper.reapplyTask)
        CheckInHelper.appliedIds.clear()
        CookerController.cookerConfig = CookersConfig()
        AppLauncher.closeLink(server)
    }

    private fun connect() {
        AppLauncher.connectLink()
    }

    @Test
    fun configSyncIsStoredAppliedAndReported() {
        // the parts the applier's steps hand on to, as the application sets them
        LiveViewController.initLiveViewScope()
        WatchListController.setDispatcher()
        FindDeviceController.findScope = CoroutineScope(Dispatchers.IO)
        FindDeviceController.monitorController = FindFeedMonitor(Dispatchers.Default,
            listOf(LocationMonitor(MonitorType.LOCATION, Dispatchers.Default), WifiMonitor(), CellularMonitor()))
        ChatServiceManager.instance = ChatServiceManager(app, LocationUtils(), InstallationStatusReceiver(app),
            ChatServiceCallback(ChatNotificationManager(app, ChatAdapter { null }, DefaultDispatcherProvider())))
        server.commands.add(
            """244 3 {"dId":"dev-1","cDiff":[{"cId":"cook-7","type":"cookCfg","op":"add",""" +
                """"obj":[{"name":"cookersPeriod","value":"120"}]}]}""",
        )
        connect()

        // the report lists the configurations stored
        assertTrue(AppLauncher.awaitMux(server, 3)!!.contains("\"cIds\":[\"cook-7\"]"))
        // applied: the cookers' period, given in minutes
        await { CookerController.cookerConfig.cookersPeriod == 7_200_000L }
    }

    @Test
    fun checkInWaitsForTheServersAck() {
        connect()
        CheckInHelper.configChanged = false
        CheckInHelper.requestConfiguration()

        assertNotNull(AppLauncher.awaitMux(server, 3))
        // the controller's next task runs once the check-in has its ack (no timeout, no back-off)
        val next = CheckInHelper.controllerScope.launch { }
        await { next.isCompleted }
    }

    @Test
    fun anUnacknowledgedCheckInIsSentAgain() {
        connect()
        MessengerConnection.messageTimeoutMs = 1000
        // the link's replies wait behind this task (the messenger scope runs one at a time), so
        // the ack comes too late
        val held = CountDownLatch(1)
        MessengerConnection.messengerScope.launch { held.await() }
        try {
            CheckInHelper.requestConfiguration()
            assertNotNull(AppLauncher.awaitMux(server, 3))
            assertNotNull(AppLauncher.awaitMux(server, 3))
        } finally {
            MessengerConnection.messageTimeoutMs = 120000
            held.countDown()
        }
    }

    @Test
    fun fixedBatteryPushesItsMabsConfig() {
        // The cache keeps the provider (and its context) it is first given, so this battery is the
        // one BatteryDataManagerTest reads.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 291)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        )
        BatteryDataCache.initialize(CoroutineScope(Dispatchers.IO), listOf(BatteryProviderImpl(app)))
        CookerStateStore.INSTANCE.mabsConfigSent = false
        connect()

        runBlocking { MabsBatteryController.onBatteryChanged(DeviceIdentity.shortId) }

        val event = server.await<ManagementServer.RawMessage>(246, 20000)!!
        assertTrue(ManagementServer.describe(event).contains("dev-1"))
        await { CookerStateStore.INSTANCE.mabsConfigSent == true }
    }
}
