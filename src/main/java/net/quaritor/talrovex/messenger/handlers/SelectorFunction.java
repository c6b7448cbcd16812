/*
 * Packs several unrelated one-argument functions into one Y4.k implementation, and k picks the
 * branch from the kind fixed at construction. Each branch casts its argument to the type it
 * expects, so a wrong type throws ClassCastException. Any kind outside 0 to 12 takes the trailing
 * Boolean branch.
 */
package net.quaritor.talrovex.messenger.handlers;

import java.io.File;
import java.util.Arrays;

import app.location.signal.CookerFlag;
import app.logging.Log2;
import net.quaritor.talrovex.utils.AppHelper;

public final class SelectorFunction implements Y4.k {

    /**
     * Set once in the constructor and read on every call to k.
     */
    public final int kind;

    @Override
    public final Object k(Object it) {
        String string;
        boolean bl;
        switch (this.kind) {
            case 0: {
                // AnalysisProfile.dashboardString's label of a cooker's bit.
                CookerFlag signalType = (CookerFlag) it;
                return AppHelper.INSTANCE.getLocalizedString(signalType.getLabelId());
            }
            case 1: {
                File file = (File) it;
                // True only for an existing regular file, so directories and missing paths give
                // false.
                return Boolean.valueOf(file.isFile());
            }
            case 2: {
                K4.i_2 v = (K4.i_2) it;
                return (CharSequence) v.b;
            }
            case 3: {
                K4.i_2 v = (K4.i_2) it;
                return (CharSequence) v.c;
            }
            case 4: {
                CookerFlag v = (CookerFlag) it;
                return v.name();
            }
            case 5: {
                AnalysisProfileUi v = (AnalysisProfileUi) it;
                return v.name;
            }
            case 6: {
                Byte by = (Byte) it;
                Object[] objectArray = new Object[1];
                objectArray[0] = by;
                // Formats one byte as two uppercase hex digits with zero padding. For example, 10
                // gives 0A, and the negative byte -1 gives FF.
                return String.format("%02X", Arrays.copyOf(objectArray, objectArray.length));
            }
            case 7: {
                string = (String) it;
                // The string is cast but not read again, and every call returns a new A6.e_2.
                return new A6.e_2();
            }
            case 8: {
                kotlin.sequences.Sequence sequence = (kotlin.sequences.Sequence) it;
                return sequence.iterator();
            }
            case 9: {
                return it;
            }
            case 10: {
                // Returns true only for null input. Any non-null value gives false.
                if (it != null) {
                    it = false;
                    return it;
                }
                it = true;
                return it;
            }
            case 11: {
                string = (String) it;
                Log2.log("XTremeSocket", "Package name: " + string);
                return string;
            }
            case 12: {
                kotlin.coroutines.CoroutineContext.Element v = (kotlin.coroutines.CoroutineContext.Element) it;
                // Yields the element itself when it is a CoroutineDispatcher, otherwise null.
                return v instanceof kotlinx.coroutines.CoroutineDispatcher ? (kotlinx.coroutines.CoroutineDispatcher) v : null;
            }
        }
        // Kinds other than 0 to 12 reach this point. A null or non-Boolean argument throws here,
        // and otherwise K4.u_2.a is returned whatever the value.
        Boolean bl3 = (Boolean) it;
        bl = bl3.booleanValue();
        return K4.u_2.a;
    }

    public SelectorFunction(int n) {
        this.kind = n;
    }
}
