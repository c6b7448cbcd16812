/*
 * Serves two unrelated jobs chosen by kind. Kind 0 passes the stored list to
 * MiscUtils.GradientBackground. Kind 1 treats the list as String delimiters and searches a
 * CharSequence from a start index, returning a K4.i_2 pair with the matched delimiter's length, or
 * null when nothing matches. With several delimiters it scans position by position and tries them
 * in list order.
 */
package app.ui2;

import app.finddevice.util.MiscUtils;

import java.util.Iterator;
import java.util.List;

public final class DelimitedRangeFinder implements Y4.n_2 {
    public final int kind;
    public final List items;

    /**
     * This constructor selects the delimiter search in i.
     */
    public DelimitedRangeFinder(List items){
        this.kind = 1;
        this.items = items;
    }

    /**
     * Always sets kind to 0, whatever mode is passed, selecting the GradientBackground branch.
     */
    public DelimitedRangeFinder(int mode, List list){
        this.kind = 0;
        this.items = list;
    }

    @Override
    public final Object i(Object first, Object second) {
        switch(this.kind) {
            case 0:
                R.o_2 composer = (R.o_2) first;
                ((Integer) second).intValue();
                int updatedFlags = R.b_2.y(7);
                MiscUtils.GradientBackground(this.items, composer, updatedFlags);
                return K4.u_2.a;
            default:
                // Finds the first delimiter at or after the start index; yields (index, length) or null.
                CharSequence charSequence = (CharSequence) first;
                // Unboxing a null start index throws NullPointerException.
                int index = (Integer) second;
                Z4.k.f(charSequence, "$this$DelimitedRangesSequence");
                List delimiters = this.items;
                K4.i_2 found;
                // A single delimiter is looked up through p6.j_2.n0 from the unclamped index, and
                // a negative result means no match.
                if (delimiters.size() == 1) {
                    String delimiter = (String) L4.q_2.O0(delimiters);
                    int position = p6.j_2.n0(charSequence, delimiter, index, false, 4);
                    found = position >= 0 ? new K4.i_2(position, delimiter) : null;
                } else {
                    // Negative start indices are clamped to 0 only on this multi-delimiter path.
                    index = index < 0 ? 0 : index;
                    f5.f_2 range = new f5.f_2(index, charSequence.length(), 1);
                    boolean isString = charSequence instanceof String;
                    int step = range.d;
                    int last = range.c;
                    if (isString) {
                        // Scanning happens only when step is positive with index at most last, or
                        // step is negative with last at most index; for example, step 1, index 5
                        // and last 3 give null at once.
                        if ((step <= 0 || index > last) && (step >= 0 || last > index)) {
                            found = null;
                        } else {
                            while (true) {
                                // Delimiters are tried in list order at each position, so when two
                                // match at the same index the earlier list entry wins.
                                Iterator it = delimiters.iterator();
                                Object candidate;
                                while (true) {
                                    if (!it.hasNext()) {
                                        candidate = null;
                                        break;
                                    } else {
                                        candidate = it.next();
                                        String candidateText = (String) candidate;
                                        if (p6.q_2.X(0, index, candidateText.length(), candidateText, (String) charSequence, false)) {
                                            break;
                                        }
                                    }
                                }
                                String matched = (String) candidate;
                                found = matched != null ? new K4.i_2(index, matched) : null;
                                if (found == null) {
                                    // Reaching last without a match ends the scan with null;
                                    // otherwise index advances by step and the delimiter loop
                                    // restarts.
                                    if (index == last) {
                                        found = null;
                                        break;
                                    }
                                    index += step;
                                } else {
                                    break;
                                }
                            }
                        }
                    } else if ((step <= 0 || index > last) && (step >= 0 || last > index)) {
                        found = null;
                    } else {
                        while (true) {
                            Iterator it2 = delimiters.iterator();
                            Object candidate;
                            while (true) {
                                if (!it2.hasNext()) {
                                    candidate = null;
                                    break;
                                } else {
                                    candidate = it2.next();
                                    String candidateText = (String) candidate;
                                    if (p6.j_2.t0(candidateText, false, 0, charSequence, index, candidateText.length())) {
                                        break;
                                    }
                                }
                            }
                            String matched = (String) candidate;
                            found = matched != null ? new K4.i_2(index, matched) : null;
                            if (found == null) {
                                if (index == last) {
                                    found = null;
                                    break;
                                }
                                index += step;
                            } else {
                                break;
                            }
                        }
                    }
                }
                // The result pairs found.b with the matched delimiter's length, so a match of "--"
                // reports 2.
                if (found != null) {
                    return new K4.i_2(found.b, Integer.valueOf(((String) found.c).length()));
                }
                return null;
        }
    }
}
