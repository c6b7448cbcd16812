/*
 * Coroutine body behind FixedTimeScheduler.schedulePeriodic. It removes any entry for the same
 * runnable and adds a repeating entry on the period grid shifted by offset. It then re-arms the
 * scheduler.
 */
package net.quaritor.talrovex.utils;

import app.battery.FtpFilterPredicate;

import s2.h0_2;

public final class SchedulePeriodicAction extends Q4.i_2 implements Y4.n_2 {
    public final long offset;
    public final long period;
    public final Runnable runnable;

    @Override
    public final Object i(Object coroutineScope, Object continuation) {
        ((SchedulePeriodicAction) o((O4.c_2) continuation, coroutineScope)).q(K4.u_2.a);
        return K4.u_2.a;
    }

    public SchedulePeriodicAction(Runnable task, long period, long offset, O4.c_2 continuation) {
        super(2, continuation);
        this.runnable = task;
        this.period = period;
        this.offset = offset;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new SchedulePeriodicAction(this.runnable, this.period, this.offset, continuation);
    }

    @Override
    public final Object q(Object obj) {
        h0_2.Z(obj);
        FixedTimeScheduler.scheduledTasks.removeIf(new FtpFilterPredicate(new RunnableMatcher(this.runnable, 1), 14));
        // Flags 8 set neither bit 2 nor bit 4, so the given period and offset are kept.
        ScheduledTask scheduledTask = new ScheduledTask(this.runnable, this.period, this.offset, 8);
        long currentTimeMillis = System.currentTimeMillis();
        // Example: period 60000, offset 10000, now 125000 gives (115000/60000 = 1, +1) * 60000 +
        // 10000 = 130000, the first slot after now. Now exactly 130000 moves on to 190000.
        scheduledTask.nextExecutionTime = (scheduledTask.offset + (((currentTimeMillis - scheduledTask.offset) / scheduledTask.period) + 1) * scheduledTask.period);
        FixedTimeScheduler.scheduledTasks.add(scheduledTask);
        FixedTimeScheduler.reschedule();
        return K4.u_2.a;
    }

}
