/*
 * Predicate that casts its argument to X_2 and answers true only when G0 on it returns an R5.b_2;
 * INSTANCE is one shared copy built with arity 1.
 */
package app.liveview.predicates;

import Y4.k;

import Z4.m_2;

import e6.X_2;
import e6.v_2;

public final class SessionTypeFilter extends m_2 implements k {
    public static final SessionTypeFilter INSTANCE = new SessionTypeFilter(1);

    @Override
    public final Object i(Object object) {
        v_2 typeWrapper = (X_2) object;
        Z4.k.e(typeWrapper, "it");
        return typeWrapper.G0() instanceof R5.b_2;
    }

    public SessionTypeFilter(int arity) {
        super(arity);
    }
}
