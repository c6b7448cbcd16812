/*
 * Keeps the value it is resumed with in result and sets the sign bit of state to mark the
 * resumption. It then calls the owning WifiSignalCache's prepare with itself, so prepare can
 * continue from the stored state.
 */
package app.location.signal;

import Q4.c_2;

public final class ResumableContinuation extends c_2 {

    public WifiSignalCache delegate;

    public Object result;

    public int state;

    public final WifiSignalCache owner;

    public ResumableContinuation(WifiSignalCache wifiSignalCache, c_2 c) {
        super(c);
        this.owner = wifiSignalCache;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.prepare(this);
    }
}
