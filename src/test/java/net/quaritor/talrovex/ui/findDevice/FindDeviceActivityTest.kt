package net.quaritor.talrovex.ui.findDevice

import app.devices2.DeviceStore
import net.quaritor.talrovex.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ManagementServer

/** The find-device screen asks the server for the find sessions; the reply fills the device store and the list. */
@RunWith(RobolectricTestRunner::class)
class FindDeviceActivityTest : HuntScreenFixture() {
    @Test
    fun screenAsksForTheSessionsAndListsTheReply() {
        AppLauncher.connectLink()
        val activity = Robolectric.buildActivity(FindDeviceActivity::class.java).setup().get()

        val request = AppLauncher.awaitMux(server, 8)!!
        assertTrue(request, request.contains("\"typ\":\"FindHuntGetSessLst\"") &&
            request.contains("\"mode\":\"req\"") && request.contains("\"dId\":\"dev-1\""))

        server.send(ManagementServer.command(
            """244 8 {"typ":"FindHuntGetSessLst","mode":"resp","status":"ok","sId":0,"state":"live","dId":"dev-1",""" +
                """"sessLst":[{"sId":7,"t":1,"missDev":{"dId":"lost-1","nm":"Lost phone","grp":"/Shop"},""" +
                """"huntDev":{"dId":"dev-1","nm":"Hunter","grp":"/Shop"}}]}""",
        ))
        AppLauncher.await { DeviceStore.getDevice("lost-1") != null }
        assertEquals("Lost phone", DeviceStore.getDevice("lost-1")!!.name)
        assertEquals(7, DeviceStore.getDeviceScore("lost-1"))
        idle()
        assertTrue(AppLauncher.texts(activity.window.decorView).any { it.startsWith("Lost phone") && it.endsWith("/Shop") })
    }
}
