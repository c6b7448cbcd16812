package net.quaritor.talrovex.wrappers.xts

import android.app.Application
import net.quaritor.talrovex.AppLauncher
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import net.quaritor.talrovex.utils.FixedTimeScheduler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XtsWrapperTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Start discovers the installed socket app and lists it as a smart battery. */
    @Test
    fun startListsTheSmartBatterySocket() {
        val socket = AppLauncher.installSocketApp(app)
        XtsWrapper.start(app)

        waitUntil { XtsSocketManager.socketLists.smartBatteries.value.isNotEmpty() }
        val listed = XtsSocketManager.socketLists.smartBatteries.value.single()
        assertEquals(socket.packageName, listed.name)
        assertEquals("acme.smartbattery:2024.0.4", listed.version)
        assertTrue(listed.compatible)
    }

    /** A collector's btyInfo query reaches the socket app's bound service and its answer comes back. */
    @Test
    fun batteryInfoQueryReachesTheSocketApp() {
        val socket = AppLauncher.installSocketApp(app)
        FixedTimeScheduler.INSTANCE.startScheduling(app)
        XtsWrapper.start(app)
        // A session another test left bound to its own socket app is dropped first.
        XtsWrapper.remove(socket.packageName)
        XtsWrapper.startCollector("battery", socket.packageName, socket.signatureHash, listOf("btyInfo"))
        waitUntil { XtsSocketManager.socketsByPackage[socket.packageName]?.isConnected() == true }

        val info = XtsWrapper.query(socket.packageName, listOf(Request("btyInfo", "{}"))) { response: XTSResponse ->
            response.parseValue() as JSONObject
        } as JSONObject?
        assertEquals(listOf("btyInfo"), socket.received)
        assertEquals(1, info!!.getInt("btyCnt"))
        XtsWrapper.stopCollector("battery")
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(condition())
    }
}
