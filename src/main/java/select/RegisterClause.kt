package select

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.delay

/**
 * Clause that registers delayed execution of a select operation.
 *
 * Waits for the specified delay in milliseconds and then completes the scheduled task.
 *
 * @see DelayRequest.register
 */
internal class RegisterClause(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function3<DelayRequest, SelectInstance<*>, Any?, Unit> {

    /**
     * Schedules the selection task after the specified delay.
     * A delay that is not positive selects right away.
     *
     * @param param DelayRequest with delay duration in milliseconds.
     * @param _select The select instance managing the operation.
     * @param _param Additional parameter (unused).
     */
    override fun invoke(param: DelayRequest, _select: SelectInstance<*>, _param: Any?) {
        // A non-positive delay selects during registration, so no timer is scheduled.
        if (param.delay <= 0L) {
            _select.selectInRegistrationPhase(Unit)
            return
        }

        // trySelect fails if another clause has already won, so a timer that fires late does
        // nothing.
        val action = Runnable { _select.trySelect(param, Unit) }
        val select = _select as SelectImplementation<*>
        val context = select.context
        // Disposing the timeout handle when the select completes cancels a timer that is no longer
        // needed.
        select.disposeOnCompletion(context.delay.invokeOnTimeout(param.delay, action, context))
    }

    companion object {
        @JvmField
        val REGISTER = RegisterClause(
            3,
            DelayRequest::class.java,
            "register",
            "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V",
            0
        )
    }
}
