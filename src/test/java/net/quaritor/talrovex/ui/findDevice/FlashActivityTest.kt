package net.quaritor.talrovex.ui.findDevice

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlashActivityTest {
    @Test
    fun finishBroadcastStopsTheFlashAndEndsTheScreen() {
        val activity = Robolectric.buildActivity(FlashActivity::class.java).setup().get()

        activity.sendBroadcast(
            Intent("net.quaritor.talrovex.findmydevice.ACTION_FINISH_FLASH").setPackage(activity.packageName)
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Color.BLACK, (activity.window.decorView.background as ColorDrawable).color)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun flashKeepsTogglingAfterTheFirstRun() {
        val activity = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        assertEquals(Color.WHITE, (activity.window.decorView.background as ColorDrawable).color)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(Color.BLACK, (activity.window.decorView.background as ColorDrawable).color)
    }
}
