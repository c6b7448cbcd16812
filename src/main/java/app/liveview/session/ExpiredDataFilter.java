/*
 * Age predicate over readings, measured against the session window and the wall clock read at each
 * call.
 */
package app.liveview.session;

import Y4.k;

public final class ExpiredDataFilter implements k {
    public final int type;
    public final ViewDataStore session;

    public ExpiredDataFilter(ViewDataStore session, int type) {
        this.type = type;
        this.session = session;
    }

    @Override
    public final Object i(Object p1) {
        LiveViewData it = (LiveViewData) p1;
        boolean isExpired;
        Z4.k.f(it, "it");
        // Type 0 needs an age strictly above windowMillis, while other types also accept equality.
        // With a 60000 window, a reading exactly 60000 old is expired only when type is not 0.
        if (type == 0) {
            isExpired =
                    (System.currentTimeMillis() - it.time) > session.windowMillis;
        } else {
            isExpired =
                    (System.currentTimeMillis() - it.time) >= session.windowMillis;
        }

        return isExpired;
    }
}
