package app.finder;

import app.devices.SummaryDetail;
import lib.base.Unit;
import lib.base.ValueTriple;
import lib.coroutines.Continuation;
import lib.functions.SuspendFunction4;
import lib.suspend.SuspendLambda;
import messaging.LocationSource;
import org.slf4j.Logger;
import support.ResultChecks;

public final class CompassArrowCoroutine extends SuspendLambda implements SuspendFunction4 {
    public SummaryDetail state;
    public ValueTriple pair;
    public double distance;
    public final FinderViewModel outer;

    public CompassArrowCoroutine(FinderViewModel outer, Continuation continuation) {
        super(4, continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        SummaryDetail state = this.state;
        ValueTriple pair = this.pair;
        double distance = this.distance;
        double accuracy = ((Number) pair.third).doubleValue();
        LocationSource trackMode = state.trackMode;
        // The arrow shows in LS mode, or when the distance is clearly larger than the accuracy.
        boolean showArrow = true;
        if (trackMode != LocationSource.LS && (!(accuracy > 0.0D) || !(distance > 1.0D + accuracy))) {
            showArrow = false;
        }

        Logger logger = (Logger) this.outer.logger.instance;
        if (logger.isDebugEnabled()) {
            logger.debug("Compass arrow visibility: accuracyMeters=" + accuracy + ", distanceMeters=" + distance + ", showArrow=" + showArrow);
        }

        return showArrow;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object continuation) {
        SummaryDetail detail = (SummaryDetail) first;
        ValueTriple triple = (ValueTriple) second;
        double distanceValue = ((Number) third).doubleValue();
        Continuation completion = (Continuation) continuation;
        CompassArrowCoroutine coroutine = new CompassArrowCoroutine(this.outer, completion);
        coroutine.state = detail;
        coroutine.pair = triple;
        coroutine.distance = distanceValue;
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }
}
