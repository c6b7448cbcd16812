/*
 * Collection of small, unrelated one-argument functions selected by type, for use as mapping or
 * filtering steps. Each case casts the argument to the type it expects, so passing another type
 * throws ClassCastException.
 */
package app.liveview.session;

import Y4.k;

import app.collections.CollectionsHelper;
import app.features.FeatureType;
import app.logging.TraceLog;
import app.sinks.NullSink;

import java.io.File;
import java.util.Arrays;

import net.quaritor.talrovex.liveview.LiveViewTopic;
import net.quaritor.talrovex.messenger.handlers.AnalysisProfile;
import net.quaritor.talrovex.messenger.handlers.AnalysisProfileUi;

public final class ValueConverter implements k {
    public final int type;

    public ValueConverter(int type) {
        this.type = type;
    }

    @Override
    public final Object i(Object p1) {
        switch (type) {
            case 0:
                K4.i_2 entry = (K4.i_2) p1;
                Z4.k.f(entry, "it");
                // Reads the b field of the K4.i_2 as an int.
                return ((Number) entry.b).intValue();
            case 1:
                K4.i_2 entry2 = (K4.i_2) p1;
                Z4.k.f(entry2, "data");
                // The topic id comes from b, and the list is a copy of c made by
                // CollectionsHelper.
                return new LiveViewTopic(((Number) entry2.b).intValue(), CollectionsHelper.copyList(entry2.c));
            case 2:
                return AnalysisProfile.fromFeatureType((FeatureType) p1);
            case 3:
                File file = (File) p1;
                Z4.k.f(file, "it");
                return file.isFile();
            case 4:
                K4.i_2 entry3 = (K4.i_2) p1;
                Z4.k.f(entry3, "it");
                return (CharSequence) entry3.b;
            case 5:
                K4.i_2 entry4 = (K4.i_2) p1;
                Z4.k.f(entry4, "it");
                return (CharSequence) entry4.c;
            case 6:
                FeatureType featureType = (FeatureType) p1;
                Z4.k.f(featureType, "it");
                return featureType.name();
            case 7:
                AnalysisProfileUi analysisProfileUi = (AnalysisProfileUi) p1;
                Z4.k.f(analysisProfileUi, "it");
                return analysisProfileUi.name;
            case 8:
                byte b = ((Byte) p1).byteValue();
                // Formats one byte as two uppercase hex digits; a negative byte such as -1 gives
                // FF.
                String formatted = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
                return formatted;
            case 9:
                String s = (String) p1;
                Z4.k.f(s, "it");
                // The string is only checked, and every call returns a new NullSink.
                return new NullSink();
            case 10:
                o6.i_2 sequence = (o6.i_2) p1;
                Z4.k.f(sequence, "it");
                return sequence.iterator();
            case 11:
                return p1;
            case 12:
                // Predicate that is true only for null.
                return p1 == null;
            case 13:
                String s2 = (String) p1;
                // Logs the package name and returns the argument unchanged.
                TraceLog.log("XTremeSocket", "Package name: " + s2);
                return p1;
            case 14:
                O4.f_2 contextElement = (O4.f_2) p1;
                // Narrows the element to r6.t_2, or returns null for any other element.
                return contextElement instanceof r6.t_2 ? (r6.t_2) contextElement : null;
            default:
                ((Boolean) p1).booleanValue();
                return K4.u_2.a;
        }
    }
}
