package app.connection

import app.devices2.DeviceStateStore
import app.telemetry.DeviceInfoMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A find-device message (Comm Mux type 8) reaches the find-device stores by its "typ". */
@RunWith(RobolectricTestRunner::class)
class MuxMessageHandlerTest {
    @Test
    fun deviceSearchResponseFillsTheDeviceList() {
        val message = DeviceInfoMessage().apply {
            batteryLevel = 8
            deviceName = """{"typ":"DeviceSearch","mode":"resp","sId":3,"state":"live","status":"ok",
                "deviceInfoLst":[{"dId":"d1","dName":"Printer"},{"dId":"d2","nm":"Scanner"}]}"""
        }

        MuxMessageHandler(message).handle()

        @Suppress("UNCHECKED_CAST")
        val devices = DeviceStateStore.devicesState.value as Map<String, app.devices.DeviceInfo>
        assertEquals(listOf("Printer", "Scanner"), devices.values.map { it.name })
    }
}
