package filters;

import net.quaritor.talrovex.utils.ScheduledTask;

/**
 * Selects the scheduler entries whose time is not after now: once the due entries have run and
 * the periodic ones have been moved to their next boundary, these are the one-shot entries that
 * ran. kind is the selector of the merged lambda class and does not change the result.
 */
public final class ExpiredTaskFilter implements Y4.k {
    public final long now;
    public final int kind;

    public ExpiredTaskFilter(long now, int kind) {
        this.now = now;
        this.kind = kind;
    }

    @Override
    public final Object k(Object o) {
        return ((ScheduledTask) o).nextExecutionTime <= this.now;
    }
}
