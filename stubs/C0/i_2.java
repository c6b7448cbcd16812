// Stands for androidx.compose.ui.node.ComposeUiNode.Companion (R8 name C0.i_2): b Constructor,
// c SetModifier, d SetResolvedCompositionLocals, e SetMeasurePolicy, f SetCompositeKeyHash.
package C0;

import androidx.compose.ui.node.ComposeUiNode;

public final class i_2 {
    public static final B_2 b = new B_2(ComposeUiNode.Companion.getConstructor());
    public static final h_2 c = new h_2(ComposeUiNode.Companion.getSetModifier());
    public static final h_2 d = new h_2(ComposeUiNode.Companion.getSetResolvedCompositionLocals());
    public static final h_2 e = new h_2(ComposeUiNode.Companion.getSetMeasurePolicy());
    public static final h_2 f = new h_2(ComposeUiNode.Companion.getSetCompositeKeyHash());

    private i_2() {
    }
}
