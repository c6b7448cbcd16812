package net.quaritor.talrovex.ui.findDevice

import net.quaritor.talrovex.AppLauncher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.devices2.DeviceMessageStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A message typed on the hunt goes to the hunted device as FindHuntInfo and is kept under the hunt's id. */
@RunWith(RobolectricTestRunner::class)
class FindDeviceMessageActivityTest : HuntScreenFixture() {
    @Test
    fun sendSendsTheTypedMessage() {
        val view = openHunt().window.decorView
        AppLauncher.nodes(view).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("Call me"))
        idle()
        click(view, "Send")

        val request = await("FindHuntInfo")
        assertTrue(request, request.contains("\"hdId\":\"lost-1\"") && request.contains("\"msg\":\"Call me\"") && request.contains("\"sId\":7"))
        assertEquals("Call me", ((DeviceMessageStore.messagesState.value as Map<*, *>)[7] as List<*>).map { (it as net.quaritor.talrovex.finddevice.models.messages.Message).msg }.single())
    }
}
