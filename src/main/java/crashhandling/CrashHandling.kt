package crashhandling

import android.app.Application
import errorhandling.ErrorHandlerConfig

/**
 * The application's crash-handling step. The process's uncaught-exception handler is
 * CrashReportManager's (installed by CrashReportManager.start later in onCreate; it reports the
 * crash, schedules the service's restart and ends the process), so this step only runs what the
 * application hands it to start with: the agent service.
 */
class CrashHandling {
    companion object {
        fun install(application: Application, config: ErrorHandlerConfig, onStart: () -> Unit) {
            onStart()
        }
    }
}
