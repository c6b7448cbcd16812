package app.dds

import app.telemetry.CookedDataMessage
import app.telemetry.CookedMessage
import kotlinx.coroutines.launch
import net.quaritor.talrovex.cookers.BaseCooker

/**
 * The send callback of a cooked message (MessengerConnection.sendWithCallback answers it once,
 * with the outcome and the server's reply): it hands both, with the cookers that filled the
 * message and the cook's end, to cookedDataCallback on the cookers' scope.
 */
class CookerLauncher(
    private val message: CookedDataMessage,
    private val cookers: List<BaseCooker>,
    private val cookingEndTime: Long
) : (Boolean, CookedMessage?) -> Unit {
    override fun invoke(success: Boolean, response: CookedMessage?) {
        CookerController.cookerScope.launch {
            cookedDataCallback(success, response, message, cookers, cookingEndTime)
        }
    }
}
