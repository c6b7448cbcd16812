// Stands for Compose's precondition helper (R8 name A.a_2): a = throwIllegalArgumentException.
package A;

public final class a_2 {
    private a_2() {
    }

    public static void a(String message) {
        throw new IllegalArgumentException(message);
    }
}
