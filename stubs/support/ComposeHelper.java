// Stands for kotlin.LazyKt (support.ComposeHelper.lazyOf = lazy(initializer)), the synchronized
// lazy value of the standard library. R8 also put two of the map's steps here: parseLatLng ("lat,lng"
// to a pair, handed on to DeviceData.locCoordinates) and statusForDistance (DeviceStatus.forDistance).
package support;

import app.devices.DeviceStatus;
import basics.ServiceConfig;
import lib.base.TableDefinition;
import net.quaritor.talrovex.finddevice.models.DeviceData;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class ComposeHelper {
    private ComposeHelper() {
    }

    public static <T> ServiceConfig<T> lazyOf(Function0<? extends T> initializer) {
        Lazy<T> lazy = LazyKt.lazy(initializer);
        return new ServiceConfig<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }

    public static TableDefinition parseLatLng(String text) {
        kotlin.Pair<Double, Double> pair = new DeviceData(null, text, "", "", null, null, null, null, null, null).getLocCoordinates();
        return pair == null ? null : new TableDefinition(pair.getFirst(), pair.getSecond());
    }

    public static DeviceStatus statusForDistance(Double meters) {
        return DeviceStatus.forDistance(meters);
    }
}
