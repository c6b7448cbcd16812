package setup

import android.app.Application

/**
 * Nothing of this kind in this program: the screens ask for permissions (BaseActivity,
 * DebugActivity), and each part checks the ones it needs where it uses them.
 */
object PermissionSetup {
    fun init(application: Application) {
    }
}
