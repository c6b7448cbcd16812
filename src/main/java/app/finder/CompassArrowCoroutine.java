/*
 * Decides whether the compass arrow is shown. It uses the device summary, a triple whose third
 * element is the accuracy in meters, and the distance in meters. invoke copies the three arguments
 * into a new instance and runs q at once. q computes the flag, logs it at debug level through the
 * view model's logger, and returns it boxed.
 */
package app.finder;

import app.devices.SummaryDetail;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function4;
import tracking.LocationSource;
import org.slf4j.Logger;

public final class CompassArrowCoroutine extends Q4.i_2 implements Function4 {
    public SummaryDetail state;
    public Triple pair;
    public double distance;
    public final FinderViewModel outer;

    public CompassArrowCoroutine(FinderViewModel outer, Continuation continuation) {
        super(4, continuation);
        this.outer = outer;
    }

    @Override
    public final Object q(Object result) {
        ResultKt.throwOnFailure(result);
        SummaryDetail state = this.state;
        Triple pair = this.pair;
        double distance = this.distance;
        double accuracy = ((Number) pair.getThird()).doubleValue();
        LocationSource trackMode = state.trackMode;
        // The arrow shows in LS mode, or when the distance is clearly larger than the accuracy.
        boolean showArrow = true;
        // Worked case outside LS mode: accuracy 5 and distance 6 gives 6 > 6, which is false, so
        // the arrow hides, while distance 6.5 shows it. An accuracy of 0, a negative one or NaN
        // always hides the arrow outside LS mode.
        if (trackMode != LocationSource.LS && (!(accuracy > 0.0D) || !(distance > 1.0D + accuracy))) {
            showArrow = false;
        }

        Logger logger = (Logger) this.outer.logger.delegate;
        // The log message is only built when debug logging is on.
        if (logger.isDebugEnabled()) {
            logger.debug("Compass arrow visibility: accuracyMeters=" + accuracy + ", distanceMeters=" + distance + ", showArrow=" + showArrow);
        }

        return showArrow;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object continuation) {
        SummaryDetail detail = (SummaryDetail) first;
        Triple triple = (Triple) second;
        double distanceValue = ((Number) third).doubleValue();
        Continuation completion = (Continuation) continuation;
        CompassArrowCoroutine coroutine = new CompassArrowCoroutine(this.outer, completion);
        coroutine.state = detail;
        coroutine.pair = triple;
        coroutine.distance = distanceValue;
        return coroutine.q(Unit.INSTANCE);
    }
}
