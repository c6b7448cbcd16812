// Stands for androidx.compose.runtime.State (R8 name R.R0_2): a State, read with getValue. of wraps
// a real one that a Kotlin screen hands to Java.
package R;

import androidx.compose.runtime.State;

public interface R0_2 extends State<Object> {
    static R0_2 of(State<?> state) {
        return state instanceof R0_2 ? (R0_2) state : state::getValue;
    }
}
