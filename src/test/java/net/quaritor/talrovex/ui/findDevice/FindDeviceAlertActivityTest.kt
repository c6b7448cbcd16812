package net.quaritor.talrovex.ui.findDevice

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hunt's alert: the chosen sound and flash go to the hunted device as a DeviceAction through the link. */
@RunWith(RobolectricTestRunner::class)
class FindDeviceAlertActivityTest : HuntScreenFixture() {
    @Test
    fun switchSendsTheChosenAlerts() {
        val view = openHunt().window.decorView
        click(view, "Sound")
        click(view, "Flash")
        click(view, "Alert the device", after = true)

        val request = await("DeviceAction")
        assertTrue(request, request.contains("\"hdId\":\"lost-1\"") && request.contains("\"actionConfig\":1101"))
    }
}
