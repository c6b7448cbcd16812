/*
 * Runs a one-step task that writes a debug entry to NetworkSharingProvider.LOG. Each two-argument
 * call to i builds a fresh instance and runs it at once.
 */
package app.network;

public final class CellInfoUpdateCoroutine extends Q4.i_2 implements Y4.n_2 {

    @Override
    public final Object i(Object obj, Object obj2) {
        u6.h_2 suspendFunction = (u6.h_2) obj;
        // A new instance is made through o on every call, so separate invocations never share
        // fields.
        CellInfoUpdateCoroutine cellInfoUpdateCoroutine = (CellInfoUpdateCoroutine) o((O4.c_2) obj2, suspendFunction);
        K4.u_2 unit = K4.u_2.a;
        cellInfoUpdateCoroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        // The 2 given to the base constructor matches the two arguments that i takes.
        return new CellInfoUpdateCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(obj);
        NetworkSharingProvider.LOG.debug(new ScheduledTask(9));
        return K4.u_2.a;
    }

    public CellInfoUpdateCoroutine(int arg, O4.c_2 continuation) {
        super(arg, continuation);
    }
}
