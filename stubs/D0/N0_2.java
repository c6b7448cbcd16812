// Stands for androidx.compose.ui.platform.InspectionModeKt (R8 name D0.N0_2): a =
// LocalInspectionMode.
package D0;

import androidx.compose.ui.platform.InspectionModeKt;

public final class N0_2 {
    public static final R.S0_2 a = new R.S0_2(InspectionModeKt.getLocalInspectionMode());

    private N0_2() {
    }
}
