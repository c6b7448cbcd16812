// Stands for kotlin.sequences.ConstrainedOnceSequence (R8 name o6.a_2): the sequence it wraps,
// which can be iterated only once.
package o6;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.sequences.Sequence;

public final class a_2 implements Sequence {
    private final AtomicReference<Sequence> sequence;

    public a_2(Sequence sequence) {
        this.sequence = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator iterator() {
        Sequence wrapped = sequence.getAndSet(null);
        if (wrapped == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return wrapped.iterator();
    }
}
