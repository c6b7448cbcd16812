// Stands in for kotlin.LazyThreadSafetyMode (R8 name K4.g_2); the constants are the real ones.
package K4;

import kotlin.LazyThreadSafetyMode;

public final class g_2 {
    public static final LazyThreadSafetyMode NONE = LazyThreadSafetyMode.NONE;

    private g_2() {
    }
}
