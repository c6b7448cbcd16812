package net.quaritor.talrovex.utils

import net.quaritor.talrovex.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class McUtilsTest {
    @Test
    fun theAgentsDeviceIdReachesTheDeviceInfo() {
        val app = RuntimeEnvironment.getApplication()
        McUtils.applicationContext = app
        AppLauncher.installAgent(app, mapOf("deviceId" to "D-42", "deviceName" to "Field tablet"))

        assertEquals(McUtils.McDeviceInfo("D-42", "Field tablet"), McUtils.getDeviceInfo())
        assertEquals("D-42", McProviderClient.getDeviceInfo().deviceId)
    }
}
