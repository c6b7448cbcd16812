// Stands for the iterator of kotlin.sequences.FilteringSequence (R8 name o6.f_2).
package o6;

import java.util.Iterator;

public final class f_2 implements Iterator<Object> {
    private final Iterator<Object> items;

    public f_2(g_2 sequence) {
        this.items = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
