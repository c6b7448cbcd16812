/*
 * Parses a coordinate string, measures the distance from it to the last known device location, and
 * stores the result, or null, in the view model's distanceFlow. invoke makes a fresh copy through
 * create and runs invokeSuspend directly, so the whole computation finishes before invoke returns
 * Unit.
 */
package app.finder;

import android.location.Location;
import java.util.ArrayList;
import lib.base.Unit;
import lib.concurrent.TaskScope;
import lib.coroutines.Continuation;
import lib.flow.MutableStateFlow;
import lib.functions.SuspendFunction2;
import lib.suspend.SuspendLambda;
import location2.LocationManager2;
import location2.LocationReport;
import net.quaritor.talrovex.utils.AppHelper;
import support.ResultChecks;
import util.text.NumberParsing;
import util.text.StringUtils;

public final class DistanceCalcCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final String input;
    public final DeviceLocationViewModel viewModel;

    public DistanceCalcCoroutine(String input, DeviceLocationViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.input = input;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        TaskScope scope = (TaskScope) value;
        DistanceCalcCoroutine coroutine = (DistanceCalcCoroutine) this.create((Continuation) continuation, scope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new DistanceCalcCoroutine(this.input, this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        // The input holds "latitude,longitude"; parts that are not numbers are skipped.
        Iterable parts = StringUtils.split(this.input, new String[]{","});
        // Example: "12.5,x,7" keeps 12.5 and 7.0, which is exactly two values, so a distance is
        // computed, while "1,2,3" gives three values and yields null.
        ArrayList<Double> values = new ArrayList<>();
        for (String part : (Iterable<String>) parts) {
            Double number = NumberParsing.toDoubleOrNull(part);
            if (number != null) {
                values.add(number);
            }
        }

        // With no last report, or no location in it, the distance becomes null even when the input
        // parsed.
        LocationReport last = LocationManager2.INSTANCE.getLastLocation();
        Location location = last == null ? null : last.location;
        Double distance;
        if (values.size() == 2 && location != null) {
            // The parsed pair goes first, then the current latitude and longitude.
            distance = new Double(AppHelper.distanceBetween(values.get(0).doubleValue(), values.get(1).doubleValue(),
                (new Double(location.getLatitude())).doubleValue(), (new Double(location.getLongitude())).doubleValue()));
        } else {
            distance = null;
        }

        MutableStateFlow flow;
        Object current;
        // This is a compare-and-set retry: if another writer changes the flow between the read and
        // the write, the loop reads again. The new value always replaces whatever was there, so a
        // null clears an older distance.
        do {
            flow = this.viewModel.distanceFlow;
            current = flow.getValue();
        } while (!flow.compareAndSet(current, distance));

        return Unit.INSTANCE;
    }
}
