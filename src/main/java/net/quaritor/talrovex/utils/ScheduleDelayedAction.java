/*
 * Coroutine body behind FixedTimeScheduler.scheduleDelayed. It replaces any entry for the runnable
 * with a one-shot entry, then re-arms the scheduler.
 */
package net.quaritor.talrovex.utils;

import app.battery.FtpFilterPredicate;

import s2.h0_2;

public final class ScheduleDelayedAction extends Q4.i_2 implements Y4.n_2 {
    public final long delay;
    public final Runnable runnable;

    @Override
    public final Object i(Object coroutineScope, Object continuation) {
        ((ScheduleDelayedAction) o((O4.c_2) continuation, coroutineScope)).q(K4.u_2.a);
        return K4.u_2.a;
    }

    public ScheduleDelayedAction(Runnable task, long delay, O4.c_2 continuation) {
        super(2, continuation);
        this.runnable = task;
        this.delay = delay;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new ScheduleDelayedAction(this.runnable, this.delay, continuation);
    }

    @Override
    public final Object q(Object obj) {
        h0_2.Z(obj);
        FixedTimeScheduler.scheduledTasks.removeIf(new FtpFilterPredicate(new RunnableMatcher(this.runnable, 2), 15));
        // Flags 14 include bits 2 and 4, so the constructor forces period -1 and offset 0. The
        // non-positive period means DueTaskRunner never advances this entry.
        ScheduledTask scheduledTask = new ScheduledTask(this.runnable, 0L, 0L, 14);
        // Example: delay 5000 at now 1000000 gives 1005000. A zero or negative delay makes the
        // entry due at once, so reschedule runs it immediately.
        scheduledTask.nextExecutionTime = System.currentTimeMillis() + this.delay;
        FixedTimeScheduler.scheduledTasks.add(scheduledTask);
        FixedTimeScheduler.reschedule();
        return K4.u_2.a;
    }

}
