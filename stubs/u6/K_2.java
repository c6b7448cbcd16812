// Stands in for the transform kotlinx.coroutines.flow's two-flow combine builds around the
// caller's function (R8 name u6.K_2).
package u6;

import kotlin.coroutines.Continuation;

public final class K_2 {
    public final Y4.o_2 transform;

    public K_2(Y4.o_2 transform, Continuation continuation) {
        this.transform = transform;
    }
}
