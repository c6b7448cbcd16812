package net.quaritor.talrovex.binderservices

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import core.startServiceCompat
import net.quaritor.talrovex.TalroVexService
import app.settings.store.AgentSettings

class McLifeSupportBinderService : Service() {
    val binder = Binder()

    /**
     * TalroVexService starts only when wasStartedBefore is exactly true. The plain Binder defines no
     * calls.
     */
    override fun onBind(intent: Intent): IBinder {
        if (AgentSettings.INSTANCE.wasStartedBefore == true) {
            TalroVexService.startServiceCompat(this)
        }
        return binder
    }
}
