package app.ui.lazy

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Button
import androidx.compose.runtime.currentComposer
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The decompiled Java label of SharingButton, run in a real Button of the real composition. */
@RunWith(RobolectricTestRunner::class)
class ButtonLabelContentTest {
    @Test
    fun labelShowsItsStringInTheButton() {
        val label = Z.c_2(ButtonLabelContent(R.string.app_name), 1167357014, true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Button(onClick = {}) { label.h(this, currentComposer, 0) } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("TalroVex"), AppLauncher.texts(activity.window.decorView))
    }
}
