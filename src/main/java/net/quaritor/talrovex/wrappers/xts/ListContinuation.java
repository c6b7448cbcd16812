/*
 * Holds the result list and resume label for the static XtsSocketManager.discoverSockets; q stores
 * its argument, sets the label's sign bit and calls discoverSockets again with itself.
 */
package net.quaritor.talrovex.wrappers.xts;

import java.util.ArrayList;

// Suspension state of XtsSocketManager.discoverSockets
public final class ListContinuation extends Q4.c_2 {

    public int label;
    public Object result;
    public ArrayList list;

    public ListContinuation(O4.c_2 completion) {
        super(completion);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        XtsSocketManager xtsSocketManager = XtsSocketManager.instance;
        return XtsSocketManager.discoverSockets(this);
    }
}
