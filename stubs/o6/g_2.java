// Stands for kotlin.sequences.FilteringSequence (R8 name o6.g_2): the items of sequence for which
// predicate gives sendWhen.
package o6;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class g_2 implements Sequence<Object> {
    private final Sequence<Object> filtered;

    @SuppressWarnings("unchecked")
    public g_2(Sequence<?> sequence, boolean sendWhen, Function1 predicate) {
        Sequence<Object> items = (Sequence<Object>) sequence;
        this.filtered = sendWhen ? SequencesKt.filter(items, predicate) : SequencesKt.filterNot(items, predicate);
    }

    @Override
    public Iterator<Object> iterator() {
        return filtered.iterator();
    }
}
