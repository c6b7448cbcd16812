// Stands for kotlinx.coroutines.Job (R8 name r6.f0_2): b = cancel(CancellationException).
package r6;

import java.util.concurrent.CancellationException;

public interface f0_2 {
    void b(CancellationException cause);
}
