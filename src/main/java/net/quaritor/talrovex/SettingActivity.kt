package net.quaritor.talrovex

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.quaritor.talrovex.controller.SettingFragment
import net.quaritor.talrovex.controller.TalrovexAppContext

/**
 * The settings the main screen opens: the server addresses (SettingFragment), given the app
 * context as the support screens give it (Hilt_MainActivity), also when it is restored.
 */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is SettingFragment) fragment.talrovexAppContext = TalrovexAppContext.get(this)
        }
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingFragment()).commitNow()
        }
    }
}
