/*
 * Orders DeviceStatus values by their enum ordinals, so sorting follows declaration order. Both
 * arguments are cast and must be DeviceStatus.
 */
package app.ui2;

import app.devices.DeviceStatus;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class OrdinalComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((DeviceStatus) first).ordinal(), ((DeviceStatus) second).ordinal());
    }
}
