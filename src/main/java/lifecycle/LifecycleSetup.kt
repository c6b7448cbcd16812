package lifecycle

import android.app.Application

/**
 * Nothing of this kind in this program: it watches no activity or process lifecycle; its
 * screens and the service handle their own.
 */
object LifecycleSetup {
    fun attach(application: Application) {
    }
}
