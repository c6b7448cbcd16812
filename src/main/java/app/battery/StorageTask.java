/*
 * Base for named storage jobs: subclasses give a name, an exclusivity flag and a suspending run
 * over a TimeRange. Unless overridden, runSync and cleanupBefore return Unit at once and reset
 * does nothing.
 */
package app.battery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import net.quaritor.talrovex.utils.TimeRange;

public abstract class StorageTask {
    public abstract String getName();

    public abstract boolean isExclusive();

    public abstract Object run(TimeRange range, Continuation continuation);

    public Object runSync(TimeRange range, Continuation continuation) {
        return Unit.INSTANCE;
    }

    public void reset() {
    }

    public Object cleanupBefore(long timeMs, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
