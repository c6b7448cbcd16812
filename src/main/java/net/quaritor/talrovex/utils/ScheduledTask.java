/*
 * Mutable entry in the scheduler list, holding a task, its repeat period and offset in
 * milliseconds, and the wall-clock time it next runs. A period above zero marks it as repeating
 * for DueTaskRunner. Equality and hash cover all four fields, including the mutable time.
 */
package net.quaritor.talrovex.utils;

public final class ScheduledTask {
    public final Runnable task;
    public final long period;
    public final long offset;
    public long nextExecutionTime;

    public ScheduledTask(Runnable task, long period, long offset, int defaults) {
        // defaults is a bit mask: bit 2 forces period -1 and bit 4 forces offset 0. Bit 8, as
        // SchedulePeriodicAction passes it, changes nothing here.
        period = (defaults & 2) != 0 ? -1 : period;
        this.task = task;
        this.period = period;
        this.offset = (defaults & 4) != 0 ? 0 : offset;
        // Callers set the real time right after construction; left at 0, reschedule would treat
        // the entry as already due.
        this.nextExecutionTime = 0;
    }

    /**
     * Because nextExecutionTime is hashed, the hash changes whenever an entry is moved to its next
     * slot.
     */
    public final int hashCode() {
        return Long.hashCode(this.nextExecutionTime)
                + p5.y_2.i(p5.y_2.i(this.task.hashCode() * 31, 31, this.period), 31, this.offset);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScheduledTask)) {
            return false;
        }
        ScheduledTask scheduledTask = (ScheduledTask) obj;
        return Z4.k.a(this.task, scheduledTask.task)
                && this.period == scheduledTask.period
                && this.offset == scheduledTask.offset
                && this.nextExecutionTime == scheduledTask.nextExecutionTime;
    }

    public final String toString() {
        return "ScheduledTask(task=" + this.task + ", period=" + this.period + ", offset=" + this.offset
                + ", nextExecutionTime=" + this.nextExecutionTime + ")";
    }
}
