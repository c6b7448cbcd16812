// Stands for kotlin.Result (R8 name K4.l_2): a = exceptionOrNull of a result value.
package K4;

public final class l_2 {
    private l_2() {
    }

    public static Throwable a(Object result) {
        return result instanceof k ? ((k) result).a : null;
    }
}
