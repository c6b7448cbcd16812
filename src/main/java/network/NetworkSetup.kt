package network

import android.app.Application
import app.network.NetworkStateHolder

/**
 * Starts the network state at application start.
 */
object NetworkSetup {
    fun start(application: Application) {
        NetworkStateHolder.start(application)
    }
}
