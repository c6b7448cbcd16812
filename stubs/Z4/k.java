// Stands in for kotlin.jvm.internal.Intrinsics (R8 name Z4.k): f is checkNotNullParameter.
package Z4;

public final class k {
    private k() {
    }

    public static void f(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
