/*
 * Carries state for LiveViewSessions.collectValues across pauses: q stores the value it is resumed
 * with, sets bit 31 of flags and calls collectValues again on the same owner, passing false and
 * itself.
 */
package app.dds;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class CollectionContinuation extends Q4.c_2 {
    public final LiveViewSessions owner;
    public Map map;
    public Collection collection;
    public Collection items;
    public Iterator iterator;
    public long timestamp;
    public int flags;
    public Object input;

    public CollectionContinuation(LiveViewSessions ownerRef, Q4.c_2 params) {
        super(params);
        owner = ownerRef;
    }

    @Override
    public final Object q(Object result) {
        input = result;
        flags |= Integer.MIN_VALUE;
        return owner.collectValues(false, this);
    }
}
