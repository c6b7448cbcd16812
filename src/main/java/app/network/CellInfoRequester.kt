/*
 * Suspends the caller until the telephony manager answers a cell info update request, which is
 * handed a result callback and the main executor. If issuing the request throws, a warning is
 * logged and the caller gets an empty list rather than waiting.
 */
package app.network

import android.telephony.CellInfo
import app.logging.AppLogger
import kotlin.coroutines.resume
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import net.quaritor.talrovex.TalroVexApplication

class CellInfoRequester(
    private val application: TalroVexApplication,
    private val telephonyProvider: TelephonyProvider,
    private val appLogger: AppLogger
) {

    suspend fun request(): List<CellInfo> = coroutineScope {
        suspendCancellableCoroutine { cont ->
            val executor = application.getMainExecutor()
            val callback = CellInfoResultCallback(cont, this@CellInfoRequester)
            // Cancellation only logs the cause at debug level; nothing else is undone here.
            cont.invokeOnCancellation { cause ->
                appLogger.logger.debug("Cell info request cancelled", cause)
            }
            try {
                telephonyProvider.telephonyManager().requestCellInfoUpdate(
                    executor,
                    callback
                )
            } catch (ex: Exception) {
                val log = appLogger.logger
                if (log.isWarnEnabled) {
                    log.warn("Unable to get cell info from telephony manager", ex)
                }
                // Nothing will be delivered by the callback, so finish with no cells
                if (cont.isActive) {
                    // The check skips resuming a continuation that was already cancelled or
                    // completed, since resuming twice would throw.
                    cont.resume(emptyList())
                }
            }
        }
    }
}
