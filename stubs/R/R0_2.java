// Stands for androidx.compose.runtime.State (R8 name R.R0_2): a State, read with getValue.
package R;

import androidx.compose.runtime.State;

public interface R0_2 extends State<Object> {
}
