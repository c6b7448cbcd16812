// Stands for androidx.compose.runtime.MutableState (R8 name R.W_2): a MutableState (getValue,
// setValue). of wraps a real one that a Kotlin screen hands to Java.
package R;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public interface W_2 extends R0_2, MutableState<Object> {
    @SuppressWarnings("unchecked")
    static W_2 of(MutableState<?> state) {
        if (state instanceof W_2)
            return (W_2) state;
        MutableState<Object> real = (MutableState<Object>) state;
        return new W_2() {
            @Override
            public Object getValue() {
                return real.getValue();
            }

            @Override
            public void setValue(Object value) {
                real.setValue(value);
            }

            @Override
            public Object component1() {
                return real.component1();
            }

            @Override
            public Function1<Object, kotlin.Unit> component2() {
                return real.component2();
            }
        };
    }
}
