// Stands for androidx.compose.runtime.Composer.Companion (R8 name R.k): a = Empty.
package R;

public final class k {
    public static final Q_2 a = new Q_2();

    private k() {
    }
}
