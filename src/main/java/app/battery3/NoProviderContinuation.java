/*
 * Flow block whose run always fails with IllegalStateException("No battery provider available.").
 * i creates a new instance through o and runs q at once, so the exception leaves i itself. Since q
 * never returns normally, the throw null after it is not reached.
 */
package app.battery3;

import s2.h0_2;

public final class NoProviderContinuation extends Q4.i_2 implements Y4.n_2 {
    public NoProviderContinuation(int i, O4.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        O4.c_2 continuation = (O4.c_2) obj2;
        u6.h_2 collector = (u6.h_2) obj;
        NoProviderContinuation noProviderContinuation = (NoProviderContinuation) o(continuation, collector);
        noProviderContinuation.q(K4.u_2.a);
        throw null;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new NoProviderContinuation(2, continuation);
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        throw new IllegalStateException("No battery provider available.");
    }
}
