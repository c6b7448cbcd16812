package net.quaritor.talrovex.controller

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import net.quaritor.talrovex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Another app asks for support with a lockdown intent: the request is made and listed at home. */
@RunWith(RobolectricTestRunner::class)
class SupportRequestTest {

    @Test
    fun lockdownIntentSubmitsRequestListedOnHome() {
        TalrovexAppContext.get(RuntimeEnvironment.getApplication()).startSabha("", "Helpdesk")
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("type", "chat").putExtra("queue", "Helpdesk").putExtra("name", "Printer jam")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_submit_request, activity.navController.currentDestination?.id)

        activity.navController.navigate(R.id.nav_home)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.queue_list)!!
        assertEquals(listOf("Printer jam"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
    }
}
