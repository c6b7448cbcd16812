package net.quaritor.talrovex.receivers

import android.content.Intent
import net.quaritor.talrovex.TalroVexService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartServiceAtBootReceiverTest {
    @Test
    fun bootStartsTheServiceWithStart() {
        val app = RuntimeEnvironment.getApplication()
        StartServiceAtBootReceiver().onReceive(app, Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED))
        assertNull(shadowOf(app).nextStartedService)

        StartServiceAtBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        val started = shadowOf(app).nextStartedService
        assertEquals(TalroVexService::class.java.name, started.component!!.className)
        assertEquals("start", started.action)
    }
}
