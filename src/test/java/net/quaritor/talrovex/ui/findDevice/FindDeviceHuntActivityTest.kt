package net.quaritor.talrovex.ui.findDevice

import app.devices.DeviceInfo
import app.devices2.DeviceStore
import net.quaritor.talrovex.AppLauncher
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A tap on a listed session asks the server to start its track and opens the hunt for it. */
@RunWith(RobolectricTestRunner::class)
class FindDeviceHuntActivityTest : HuntScreenFixture() {
    @Test
    fun tapOnASessionStartsItsTrackAndHunt() {
        AppLauncher.connectLink()
        DeviceStore.addDevice(DeviceInfo("lost-1", "Lost phone", "/Shop", null, 7, false, null))
        val activity = Robolectric.buildActivity(FindDeviceActivity::class.java).setup().get()
        idle()

        click(activity.window.decorView, "Lost phone")

        val request = await("TrkStart")
        assertTrue(request, request.contains("\"hdId\":\"lost-1\"") && request.contains("\"cmd\":0"))
        // Nothing heard of its beacon yet: the hunt shows the device and the distance by location.
        val texts = AppLauncher.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Lost phone", "0.0 m")))
    }
}
