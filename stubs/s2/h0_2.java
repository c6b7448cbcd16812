// Stands for kotlin.ResultKt (R8 name s2.h0_2): Z = throwOnFailure.
package s2;

public final class h0_2 {
    private h0_2() {
    }

    public static void Z(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
