// Stands for androidx.compose.ui.node.ComposeUiNode (R8 name C0.j_2): f = its Companion.
package C0;

import androidx.compose.ui.node.ComposeUiNode;

public final class j_2 {
    public static final ComposeUiNode.Companion f = ComposeUiNode.Companion;

    private j_2() {
    }
}
