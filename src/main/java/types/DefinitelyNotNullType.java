/*
 * Wraps a simple type delegate and rebuilds the wrapper around a new type whenever attributes or
 * the delegate change. Asking for a nullable version drops the wrapper and returns the delegate's
 * nullable form. Y rebuilds a replacement type, wrapping the non-null form where V_2.f holds and
 * unwrapping where only V_2.e does.
 */
package types;

import e6.G_2;
import attributes.V_2;
import attributes.X_2;
import attributes.v_2;
import attributes.z_2;

/**
 * Simple type wrapping a delegate; asking for a nullable version unwraps it.
 */
public final class DefinitelyNotNullType extends e6.m_2 implements e6.j_2 {

    @Override
    public final boolean z() {
        return true;
    }

    @Override
    public final z_2 O0_3(G_2 newAttributes) {
        Z4.k.f(newAttributes, "newAttributes");
        return new DefinitelyNotNullType(this.delegate.O0_3(newAttributes));
    }

    @Override
    public final e6.m_2 R0(z_2 delegate) {
        return new DefinitelyNotNullType(delegate);
    }

    @Override
    public final z_2 N0_3(boolean nullable) {
        // A non-null request returns this object, since the wrapper already means not null.
        return nullable ? this.delegate.N0_3(true) : this;
    }

    @Override
    public final X_2 M0(G_2 newAttributes) {
        Z4.k.f(newAttributes, "newAttributes");
        return new DefinitelyNotNullType(this.delegate.O0_3(newAttributes));
    }

    @Override
    public final z_2 P0() {
        return this.delegate;
    }

    @Override
    public final X_2 Y(v_2 replacement) {
        Z4.k.f(replacement, "replacement");
        X_2 type = replacement.J0();
        X_2 result;
        // A replacement for which neither V_2.f nor V_2.e holds is returned as is; any other kind
        // of type besides simple or flexible throws IllegalStateException.
        if (!V_2.f(type) && !V_2.e(type)) {
            result = type;
        } else {
            if (type instanceof z_2) {
                z_2 simple = ((z_2) type).N0_3(false);
                result = V_2.f(type) ? (X_2) (new DefinitelyNotNullType(simple)) : simple;
            } else {
                if (!(type instanceof e6.p_2)) {
                    throw new IllegalStateException(("Incorrect type: " + type).toString());
                }

                e6.p_2 flexible = (e6.p_2) type;
                // Each flexible bound is made non-null and wrapped on its own, then the pair is
                // rebuilt with the original type's attributes.
                z_2 lower = flexible.c.N0_3(false);
                if (V_2.f(flexible.c)) {
                    lower = new DefinitelyNotNullType(lower);
                }

                z_2 upper = flexible.d.N0_3(false);
                result = e6.c_2.A(e6.d_2.j(lower, V_2.f(flexible.d) ? new DefinitelyNotNullType(upper) : upper), e6.c_2.e(type));
            }
        }

        return result;
    }

    @Override
    public final boolean H0() {
        return false;
    }

    public DefinitelyNotNullType(z_2 delegate) {
        super();
        Z4.k.f(delegate, "delegate");
        this.delegate = delegate;
    }

    public final z_2 delegate;

}
