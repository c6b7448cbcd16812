// Stands for androidx.compose.runtime.internal.ComposableLambdaKt (R8 name Z.d_2):
// e = rememberComposableLambda(key, tracked = true, block), the block being a Java body.
package Z;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class d_2 {
    private d_2() {
    }

    public static c_2 e(int key, Object block, R.o_2 composer) {
        return new c_2(
                ComposableLambdaKt.rememberComposableLambda(
                        key, true, c_2.body(block), composer.c, 0));
    }
}
