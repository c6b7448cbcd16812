/*
 * Computes the distance between typed coordinates and the current position, then stores it in the
 * owner's deviceLocation. q splits coordinatesText on commas, keeps the parts that p6.p_2.U turns
 * into numbers, asks LocationTracker for the last location, and writes either the result or null.
 */
package app.map;

import K4.u_2;
import android.location.Location;
import java.util.ArrayList;
import location.LocationTracker;
import net.quaritor.talrovex.utils.GeoUtils;
import r6.x_2;
import s2.h0_2;

public final class DistanceJob extends Q4.i_2 implements Y4.n_2 {
    public final String coordinatesText;
    public final LocationViewModel owner;

    public DistanceJob(String coordinatesText, LocationViewModel owner, O4.c_2 continuation) {
        super(2, continuation);
        this.coordinatesText = coordinatesText;
        this.owner = owner;
    }

    @Override
    public final Object h(Object o, Object o2) {
        return ((DistanceJob) o((O4.c_2) o2, (x_2) o)).q(u_2.a);
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object o) {
        return new DistanceJob(coordinatesText, owner, continuation);
    }

    @Override
    public final Object q(Object object) {
        P4.a_2 coroutines = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(object);
        // Parses "latitude,longitude" and skips parts that are not numbers
        Iterable iterable = p6.j_2.y0(coordinatesText, new String[]{","});
        ArrayList arrayList = new ArrayList();
        for (Object item : iterable) {
            Double coordinate = p6.p_2.U((String) item);
            if (coordinate != null) {
                arrayList.add(coordinate);
            }
        }

        Location location = LocationTracker.getInstance()
            .getLocation();

        Double distance = null;

        // Exactly two numbers are needed. "43.6,-79.4" works, "43.6,abc,-79.4" also works because
        // abc is dropped, and "1,2,3" gives null.
        if (arrayList.size() == 2 && location != null) {
            distance = new Double(
                GeoUtils.distance(
                    ((Number) arrayList.get(0)).doubleValue(),
                    ((Number) arrayList.get(1)).doubleValue(),
                    (Double) location.getLatitude(),
                    (Double) location.getLongitude()
                )
            );
        }

        final u6.h0_2 deferred = owner.deviceLocation;

        // Retries until h accepts the write against the value just read. The old value is not
        // otherwise used, and a null distance replaces any earlier one.
        while (true) {
            final Object value = deferred.getValue();
            final Double d = (Double) value;

            if (deferred.h(value, distance)) {
                return u_2.a;
            }
        }
    }
}
