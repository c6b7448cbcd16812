// Stands in for an R8-merged Compose Function0 lambda class (R8 name A0.a0_2) built from an owner
// and a case number. Only AttributeResolver's view form (Compose's input-method manager, case 27)
// makes one, which the program never reaches, so invoking it only throws.
package A0;

import kotlin.jvm.functions.Function0;

public final class a0_2 implements Function0<Object> {
    public final Object owner;
    public final int kind;

    public a0_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw new UnsupportedOperationException("A0.a0_2 case " + kind + ": not reached");
    }
}
