/*
 * Comparator whose ordering depends on kind, covering device categories, battery samples, keyed,
 * ordered, ranked and scored entries, device names, views, strings, reflected methods, activity
 * transitions and network info. Each case casts both arguments to the type it expects, so passing
 * another type throws ClassCastException. Several cases hand their arguments to F_2.z in reverse
 * order, which reverses the order F_2.z would give.
 */
package app.device.ui;

import B1.E_2;
import B1.M;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.ActivityTransition;

import device.DeviceCategory;
import device.DeviceEntry;

import entries.KeyedEntry;

import app.finddevice.util.F_2;

import j5.T_2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Locale;

import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw;
import net.quaritor.talrovex.liveview.LiveViewValue;
import net.quaritor.talrovex.providers.network.CellTowerInfo;
import net.quaritor.talrovex.providers.network.WiFiInfo;

import ordering.OrderedEntry;
import ordering.OrderedGroup;

import ranking.RankedEntry;

import scoring.ScoredEntry;

// Several orderings in one class; kind selects which one is used
public final class ItemComparator implements Comparator {
    public final int kind;

    @Override
    public final int compare(Object obj, Object comp1) {
        switch (this.kind) {
            case 0:
                // Compares enum declaration order; case 7 repeats this exact comparison.
                return F_2.z(Integer.valueOf(((DeviceCategory) obj).ordinal()),
                        Integer.valueOf(((DeviceCategory) comp1).ordinal()));
            case 1:
                return F_2.z(Long.valueOf(((SmartBatteryRaw) obj).getTime()),
                        Long.valueOf(((SmartBatteryRaw) comp1).getTime()));
            case 2:
                // comp1 is passed first, so key lengths compare in the reverse of the argument
                // order used by the neighbouring cases.
                return F_2.z(Integer.valueOf(((KeyedEntry) comp1).key.length()),
                        Integer.valueOf(((KeyedEntry) obj).key.length()));
            case 3:
                return F_2.z(Integer.valueOf(((OrderedEntry) obj).position),
                        Integer.valueOf(((OrderedEntry) comp1).position));
            case 4:
                return F_2.z(Integer.valueOf(((OrderedGroup) obj).position),
                        Integer.valueOf(((OrderedGroup) comp1).position));
            case 5:
                return F_2.z(Integer.valueOf(((RankedEntry) obj).rank),
                        Integer.valueOf(((RankedEntry) comp1).rank));
            case 6: {
                // Lowercasing with Locale.ROOT makes names that differ only in case, such as
                // "Phone" and "phone", compare equal regardless of the device's default locale.
                String lowerCase = ((DeviceEntry) obj).name.toLowerCase(Locale.ROOT);
                Z4.k.e(lowerCase, "toLowerCase(...)");
                String lowerCase2 = ((DeviceEntry) comp1).name.toLowerCase(Locale.ROOT);
                Z4.k.e(lowerCase2, "toLowerCase(...)");
                return F_2.z(lowerCase, lowerCase2);
            }
            case 7:
                return F_2.z(Integer.valueOf(((DeviceCategory) obj).ordinal()),
                        Integer.valueOf(((DeviceCategory) comp1).ordinal()));
            case 8:
                // Orders by top edge: a view at top 10 sorts before one at top 40, since 10 - 40
                // is negative.
                return ((View) obj).getTop() - ((View) comp1).getTop();
            case 9:
                return ((String) obj).compareToIgnoreCase((String) comp1);
            case 10: {
                Z1.j_2 vhState = (Z1.j_2) obj;
                Z1.j_2 vhState2 = (Z1.j_2) comp1;
                RecyclerView view = vhState.d;
                // Entries with a non-null d sort before those with a null d; only when both or
                // neither have one do the later fields decide.
                if ((view == null ? 1 : 0) != (vhState2.d == null ? 1 : 0)) {
                    return view != null ? -1 : 1;
                }
                boolean flag = vhState.a;

                // Next, a true a sorts first, then a larger b first (b 5 against 3 gives 3 - 5 =
                // -2), then a smaller c first.
                if (flag == vhState2.a) {
                    int difference = vhState2.b - vhState.b;
                    if (difference != 0) {
                        return difference;
                    }
                    difference = vhState.c - vhState2.c;
                    return difference != 0 ? difference : 0;
                } else {
                    if (flag) {
                        return -1;
                    }
                }
                return 1;
            }
            case 11: {
                Comparable ordering = (Comparable) obj;
                Comparable other = (Comparable) comp1;
                // Uses the elements' natural ordering; an argument that is not Comparable throws
                // ClassCastException.
                return ordering.compareTo(other);
            }
            case 12:
                // Orders by field b, smaller first.
                return ((h1.h_2) obj).b - ((h1.h_2) comp1).b;
            case 13:
                return F_2.z(((Method) obj).getName(), ((Method) comp1).getName());
            case 14:
                return F_2.z(((T_2) (g5.o_2) obj).getName(),
                        ((T_2) (g5.o_2) comp1).getName());
            case 15: {
                // A null result from p5.o_2.b is treated as equal.
                Integer result = p5.o_2.b((p5.n_2) obj, (p5.n_2) comp1);
                return result != null ? result.intValue() : 0;
            }
            case 16:
                // Arguments are reversed, so times compare in the opposite order to case 1.
                return F_2.z(
                        Long.valueOf(((LiveViewValue) comp1).getTime()),
                        Long.valueOf(((LiveViewValue) obj).getTime()));
            case 17:
                return F_2.z(((ScoredEntry) obj).score, ((ScoredEntry) comp1).score);
            case 18: {
                Field field = M.a;
                float value = E_2.g((View) obj);
                float value2 = E_2.g((View) comp1);
                // A larger E_2.g value sorts first; if either value is NaN, both comparisons are
                // false and the result is 0.
                return value > value2 ? -1 : value < value2 ? 1 : 0;
            }
            case 19:
                // Arguments are reversed, giving the opposite of the order F_2.z gives for the
                // connected flags.
                return F_2.z(
                        Boolean.valueOf(((CellTowerInfo) comp1).getConnected()),
                        Boolean.valueOf(((CellTowerInfo) obj).getConnected()));
            case 20: {
                ActivityTransition activityTransition = (ActivityTransition) obj;
                ActivityTransition activityTransition2 = (ActivityTransition) comp1;
                d3.n_2.d(activityTransition);
                d3.n_2.d(activityTransition2);
                // Orders by b, then by c when b ties; for example b 1 and 1 with c 0 and 3 yields
                // -1.
                int first = activityTransition.b;
                int second = activityTransition2.b;
                if (first == second) {
                    first = activityTransition.c;
                    second = activityTransition2.c;
                    if (first == second) {
                        return 0;
                    }

                    return first < second ? -1 : 1;

                }
                return first < second ? -1 : 1;
            }
            // Any kind outside 0 to 20 falls here and compares WiFiInfo connected flags with the
            // arguments reversed, like case 19.
            default:
                return F_2.z(
                        Boolean.valueOf(((WiFiInfo) comp1).isConnected()),
                        Boolean.valueOf(((WiFiInfo) obj).isConnected()));
        }
    }

    /**
     * kind is not range-checked; unexpected values use the default branch.
     */
    public ItemComparator(int i) {
        kind = i;
    }
}
