// Stands for kotlin.ResultKt (R8 name s2.h0_2): Z = throwOnFailure, t = createFailure (a K4.k).
package s2;

public final class h0_2 {
    private h0_2() {
    }

    public static void Z(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object t(Throwable exception) {
        return new K4.k(exception);
    }
}
