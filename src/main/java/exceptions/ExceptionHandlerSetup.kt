package exceptions

import android.app.Application

/**
 * Nothing of this kind in this program: its one uncaught-exception handler is
 * CrashReportManager's, installed by CrashReportManager.start.
 */
object ExceptionHandlerSetup {
    fun install(application: Application) {
    }
}
