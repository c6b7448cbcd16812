package app.finddevice

import android.bluetooth.BluetoothManager
import android.app.NotificationManager
import app.ble.BleAdvertiser
import app.connection.ConnectionState
import app.connection.MessengerConnection
import app.dds.SecurityConfigWithId
import app.devices2.DeviceStore
import app.liveview.CheckInHelper
import app.wifi.CellularMonitor
import app.wifi.LocationMonitor
import app.wifi.WifiMonitor
import device.info.DeviceInfoCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.AppLauncher.Companion.await
import net.quaritor.talrovex.messenger.handlers.FindSecurityConfig
import net.quaritor.talrovex.messenger.handlers.Password
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.ScheduledTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ManagementServer
import wifi.MonitorType

/** Find-device messages from the management server's stand-in to a connected device (Comm Mux type 8). */
@RunWith(RobolectricTestRunner::class)
class FindDeviceLinkTest {
    private val server = ManagementServer.start(0, System.out)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppLauncher.startConnectedParts(app, server)
    }

    @After
    fun tearDown() {
        CheckInHelper.securityConfigs = emptyList()
        FixedTimeScheduler.cancel(CheckInHelper.reapplyTask)
        AppLauncher.closeLink(server)
    }

    @Test
    fun trackStartRepliesWithThisDeviceAndAdvertisesItsBeacon() {
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        AppLauncher.installApp(app)
        // as the application sets them
        FindDeviceController.findScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        FindDeviceController.bleAdvertiser = BleAdvertiser(app)
        FindDeviceController.deviceDataProvider = DeviceInfoCollector()
        AppLauncher.connectLink()

        server.send(ManagementServer.command(
            """244 8 {"typ":"TrkStart","mode":"req","status":"ok","sId":5,"state":"live","dId":"hunter-3","cmd":0}""",
        ))
        val reply = AppLauncher.awaitMux(server, 8)!!
        assertTrue(reply, reply.contains("\"typ\":\"TrkStart\"") && reply.contains("\"mode\":\"resp\"") &&
            reply.contains("\"dId\":\"hunter-3\"") && reply.contains("\"hdId\":\"dev-1\""))

        server.send(ManagementServer.command(
            """244 8 {"typ":"TrkStart","mode":"req","status":"ok","sId":5,"state":"live","dId":"hunter-3","cmd":1}""",
        ))
        await { shadowOf(adapter.bluetoothLeAdvertiser).advertisementRequestCount == 1 }
    }

    @Test
    fun allowedHuntStartAddsTheHunterAndAlerts() {
        // find and hunt allowed; admin mode 0 adds the hunting device at once
        CheckInHelper.securityConfigs = listOf(SecurityConfigWithId(FindSecurityConfig(Password("", "", 1, 32), true, true, 5), "fd-1"))
        AppLauncher.connectLink()

        server.send(ManagementServer.command(
            """244 8 {"typ":"FindHuntStart","mode":"req","status":"ok","sId":9,"state":"live",""" +
                """"hDev":{"dId":"hunter-3","nm":"Hunter","grp":"/Shop"}}""",
        ))
        await { DeviceStore.getDevice("hunter-3") != null }
        assertEquals(9, DeviceStore.getDeviceScore("hunter-3"))
        await { shadowOf(app.getSystemService(NotificationManager::class.java)!!).getNotification(1331) != null }
    }

    @Test
    fun theLinksLossSchedulesTheOutOfContactAlerts() {
        // as the application sets them
        FindDeviceController.findScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val monitor = FindFeedMonitor(Dispatchers.Default, emptyList())
        FindDeviceController.monitorController = monitor
        // No link client runs (one an earlier test left would write its own states): the test puts
        // the link's states in place. The find profile step's watch on them (CheckInHelper), the link up:
        MessengerConnection.commClient.stopped = true
        MessengerConnection.commClient.requestDisconnect()
        AppLauncher.awaitLinkDown()
        MessengerConnection.connectionStatus.value = ConnectionState(false, true, true)
        val job = FindDeviceController.findScope.launch { monitorStartJob() }
        fun due(timer: Runnable) = ArrayList(FixedTimeScheduler.scheduledTasks).map { it as ScheduledTask }.firstOrNull { it.task === timer }?.nextExecutionTime

        val lost = System.currentTimeMillis()
        MessengerConnection.connectionStatus.value = ConnectionState(false, false, false)
        await { due(monitor.batteryTicker) != null && due(monitor.homeTicker) != null }
        // at risk after the profile's 1440 minutes out of contact, lost after 4320
        assertEquals((lost + 1440 * 60_000L).toDouble(), due(monitor.batteryTicker)!!.toDouble(), 10_000.0)
        assertEquals((lost + 4320 * 60_000L).toDouble(), due(monitor.homeTicker)!!.toDouble(), 10_000.0)

        // back in contact: both are taken off
        MessengerConnection.connectionStatus.value = ConnectionState(false, true, true)
        await { due(monitor.batteryTicker) == null && due(monitor.homeTicker) == null }
        job.cancel()
        MessengerConnection.connectionStatus.value = ConnectionState(false, false, false)
    }

    @Test
    fun findStartSetsTheTrackAndReportsTheFeed() {
        // as the application sets them
        FindDeviceController.findScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        FindDeviceController.monitorController = FindFeedMonitor(Dispatchers.Default,
            listOf(LocationMonitor(MonitorType.LOCATION, Dispatchers.Default), WifiMonitor(), CellularMonitor()))
        AppLauncher.connectLink()

        server.send(ManagementServer.command(
            """244 8 {"typ":"FindStart","mode":"req","status":"ok","sId":4,"state":"live","track":"LS","hdCnt":3}""",
        ))
        // the feed goes out in reply (ControllerSendJob) with the server's track; the count is the hunters
        // plus the devices added by hand
        await { FindDeviceController.monitorController.lastFeed?.second?.let { it.track == "LS" && it.mode == "resp" } == true }
        assertEquals(3 + DeviceStore.activeCount, FindDeviceController.discoveredCount.value)
    }
}
