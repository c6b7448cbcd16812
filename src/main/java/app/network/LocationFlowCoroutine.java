package app.network;

import app.devices.DeviceInfo;
import app.devices.SummaryDetail;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import net.quaritor.talrovex.finddevice.models.DeviceData;
import net.quaritor.talrovex.utils.AppHelper;

/**
 * Written here: the combine step that the finder screens construct as (3, null, kind), built from
 * the finder bodies that LocationFlowCoroutine.kt (R8's outlined lambda bodies, not built) holds:
 * kind 2 filter, 3 summary, 4 log (distance), 5 hostLocation. first and second are the latest
 * values of the two combined flows. A location string reads as "lat,lng" (DeviceData).
 */
public final class LocationFlowCoroutine extends Q4.i_2 implements Y4.o_2 {
    public final int kind;
    public Object first;
    public Object second;

    public LocationFlowCoroutine(int arity, Continuation continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second, Object continuation) {
        LocationFlowCoroutine step = new LocationFlowCoroutine(3, (Continuation) continuation, this.kind);
        step.first = first;
        step.second = second;
        return step.q(Unit.INSTANCE);
    }

    @Override
    public final Object q(Object result) {
        ResultKt.throwOnFailure(result);
        switch (this.kind) {
            case 2: {
                // A blank query returns nothing rather than every device. Matching is exact but
                // case-insensitive on group or name, sorted by lower-cased name, capped at 100.
                String query = (String) this.second;
                List<DeviceInfo> found = new ArrayList<>();
                if (query.isBlank()) return found;
                for (DeviceInfo device : ((Map<String, DeviceInfo>) this.first).values()) {
                    if (query.equalsIgnoreCase(device.group) || query.equalsIgnoreCase(device.name)) found.add(device);
                }
                found.sort((a, b) -> a.name.toLowerCase(Locale.ROOT).compareTo(b.name.toLowerCase(Locale.ROOT)));
                return found.size() > 100 ? new ArrayList<>(found.subList(0, 100)) : found;
            }
            case 3: {
                // The third component is always 0.0 when the device location is found.
                Pair<Double, Double> device = coordinates(((SummaryDetail) this.first).deviceLocation);
                return device != null ? new Triple<>(device.getFirst(), device.getSecond(), 0.0) : this.second;
            }
            case 4: {
                // Only the first two components of the nearby position are used. While either
                // position is still the finder's 0.0 placeholder, no location is known: no reading
                // (null), which the smoothing skips.
                Triple<Double, Double, Double> a = (Triple<Double, Double, Double>) this.first;
                Pair<Double, Double> b = (Pair<Double, Double>) this.second;
                if (a.getFirst() == 0.0 && a.getSecond() == 0.0 || b.getFirst() == 0.0 && b.getSecond() == 0.0) return null;
                return AppHelper.distanceBetween(a.getFirst(), a.getSecond(), b.getFirst(), b.getSecond());
            }
            default: {
                Pair<Double, Double> host = coordinates(((SummaryDetail) this.first).hostLocation);
                return host != null ? host : this.second;
            }
        }
    }

    private static Pair<Double, Double> coordinates(String location) {
        return new DeviceData(null, location, "", "", null, null, null, null, null, null).getLocCoordinates();
    }
}
