// Stands for androidx.compose.runtime.MutableIntState (R8 name R.b0_2): h = getIntValue,
// i = setIntValue. of wraps a real one that a Kotlin screen hands to Java.
package R;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function1;

public interface b0_2 extends MutableIntState {
    default int h() {
        return getIntValue();
    }

    default void i(int value) {
        setIntValue(value);
    }

    static b0_2 of(MutableIntState state) {
        if (state instanceof b0_2)
            return (b0_2) state;
        return new b0_2() {
            @Override
            public int getIntValue() {
                return state.getIntValue();
            }

            @Override
            public void setIntValue(int value) {
                state.setIntValue(value);
            }

            @Override
            public Integer getValue() {
                return state.getValue();
            }

            @Override
            public void setValue(Integer value) {
                state.setValue(value);
            }

            @Override
            public Integer component1() {
                return state.component1();
            }

            @Override
            public Function1<Integer, kotlin.Unit> component2() {
                return state.component2();
            }
        };
    }
}
