package net.quaritor.talrovex.binderservices

import android.content.Intent
import app.settings.store.AgentSettings
import net.quaritor.talrovex.TalroVexApplication
import net.quaritor.talrovex.TalroVexService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TalroVexApplication::class)
class BinderServicesStartTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The Sabha app's bind gets the link's comm mux service. */
    @Test
    fun commMuxBindGivesTheMuxService() {
        val binder = Robolectric.buildService(CommMuxBinderService::class.java).create().get().onBind(Intent())
        assertEquals("net.quaritor.comm.ICommMuxService", binder.interfaceDescriptor)
    }

    /** The agent's keep-alive bind restarts the service only once it was started before. */
    @Test
    fun lifeSupportBindStartsTheServiceOnlyAfterAFirstStart() {
        val service = Robolectric.buildService(McLifeSupportBinderService::class.java).create().get()
        shadowOf(app).clearStartedServices()
        AgentSettings.INSTANCE.wasStartedBefore = false
        service.onBind(Intent())
        assertNull(shadowOf(app).nextStartedService)

        AgentSettings.INSTANCE.wasStartedBefore = true
        service.onBind(Intent())
        assertEquals(TalroVexService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
