/*
 * Test that the scheduling actions wrap in FtpFilterPredicate for removeIf to find entries holding
 * a given runnable. The cancel, periodic and delayed actions pass kind 0, 1 and 2.
 */
package net.quaritor.talrovex.utils;

public final class RunnableMatcher implements Y4.k {
    public final int kind;
    public final Runnable runnable;

    public RunnableMatcher(Runnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final Object k(Object o) {
        ScheduledTask scheduledTask = (ScheduledTask) o;
        // Every variant matches tasks that wrap the captured runnable.
        switch (kind) {
            case 0:
                return Z4.k.a(scheduledTask.task, this.runnable);
            case 1:
                return Z4.k.a(scheduledTask.task, this.runnable);
            default:
                return Z4.k.a(scheduledTask.task, this.runnable);
        }
    }
}
