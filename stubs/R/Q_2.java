// Stands for the type of androidx.compose.runtime.Composer.Empty (R8 name R.Q_2), the value of a
// slot not yet remembered (R.k.a; R.o_2.H gives it for the real Empty).
package R;

public final class Q_2 {
    Q_2() {
    }
}
