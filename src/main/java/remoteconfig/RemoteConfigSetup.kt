package remoteconfig

import android.app.Application

/**
 * Nothing of this kind in this program: its configurations come from its server over the
 * messenger link, which CheckInHelper asks once connected.
 */
object RemoteConfigSetup {
    fun start(application: Application) {
    }
}
