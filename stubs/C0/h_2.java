// Stands for a node setter of androidx.compose.ui.node.ComposeUiNode (R8 name C0.h_2): the real
// setter, handed the real value (a d0.p_2 modifier is unwrapped).
package C0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class h_2 implements Function2<Object, Object, Unit> {
    private final Function2<Object, Object, Unit> setter;

    @SuppressWarnings("unchecked")
    public h_2(Function2<?, ?, Unit> setter) {
        this.setter = (Function2<Object, Object, Unit>) setter;
    }

    @Override
    public Unit invoke(Object node, Object value) {
        return setter.invoke(node, value instanceof d0.p_2 ? ((d0.p_2) value).m : value);
    }
}
