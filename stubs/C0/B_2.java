// Stands for the node factory of androidx.compose.ui.node.ComposeUiNode (R8 name C0.B_2): the real
// Constructor, a Function0 that R.o_2.l (createNode) calls.
package C0;

import kotlin.jvm.functions.Function0;

public final class B_2 implements Function0<Object> {
    private final Function0<?> factory;

    public B_2(Function0<?> factory) {
        this.factory = factory;
    }

    @Override
    public Object invoke() {
        return factory.invoke();
    }
}
