// Stands in for R8's merged class Z.d_2, in the senses its callers use: Compose runtime's
// thread helpers (b = the empty thread map, c = currentThreadId; only MonitorDataRepository's
// merged SnapshotThreadLocal form uses them), and androidx.compose.runtime.internal.
// ComposableLambdaKt (e = rememberComposableLambda(key, tracked = true, block), the block being a
// Java body).
package Z;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class d_2 {
    public static final i_2 b = new i_2();

    private d_2() {
    }

    public static long c() {
        return Thread.currentThread().getId();
    }

    public static c_2 e(int key, Object block, R.o_2 composer) {
        return new c_2(
                ComposableLambdaKt.rememberComposableLambda(
                        key, true, c_2.body(block), composer.c, 0));
    }
}
