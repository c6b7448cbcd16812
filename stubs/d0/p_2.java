// Stands for androidx.compose.ui.Modifier (R8 name d0.p_2): a Modifier that holds the real chain
// (m) and hands every Modifier member on to it; c = then. of wraps a real Modifier, real unwraps.
package d0;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class p_2 implements Modifier {
    public final Modifier m;

    p_2(Modifier m) {
        this.m = m;
    }

    public static p_2 of(Modifier modifier) {
        return modifier instanceof p_2 ? (p_2) modifier : new p_2(modifier);
    }

    public static Modifier real(Modifier modifier) {
        return modifier instanceof p_2 ? ((p_2) modifier).m : modifier;
    }

    public final p_2 c(Modifier other) {
        return of(m.then(real(other)));
    }

    @Override
    public <R> R foldIn(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return m.foldIn(initial, operation);
    }

    @Override
    public <R> R foldOut(R initial, Function2<? super Element, ? super R, ? extends R> operation) {
        return m.foldOut(initial, operation);
    }

    @Override
    public boolean any(Function1<? super Element, Boolean> predicate) {
        return m.any(predicate);
    }

    @Override
    public boolean all(Function1<? super Element, Boolean> predicate) {
        return m.all(predicate);
    }

    @Override
    public Modifier then(Modifier other) {
        return c(other);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof p_2 && ((p_2) other).m.equals(m);
    }

    @Override
    public int hashCode() {
        return m.hashCode();
    }
}
