/*
 * Coroutine body behind FixedTimeScheduler.cancel that removes every scheduled entry wrapping the
 * given runnable and then re-arms the scheduler, all on executionScope, which runs at most one
 * coroutine at a time.
 */
package net.quaritor.talrovex.utils;

import app.battery.FtpFilterPredicate;

import s2.h0_2;

public final class CancelTaskAction extends Q4.i_2 implements Y4.n_2 {
    public final Runnable runnable;

    @Override
    public final Object i(Object coroutineScope, Object continuation) {
        ((CancelTaskAction) o((O4.c_2) continuation, coroutineScope)).q(K4.u_2.a);
        return K4.u_2.a;
    }

    public CancelTaskAction(Runnable task, O4.c_2 continuation) {
        super(2, continuation);
        this.runnable = task;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new CancelTaskAction(this.runnable, continuation);
    }

    @Override
    public final Object q(Object obj) {
        h0_2.Z(obj);
        FixedTimeScheduler.scheduledTasks.removeIf(new FtpFilterPredicate(new RunnableMatcher(this.runnable, 0), 13));
        // Re-arming is needed because the removed entry may have been the earliest one that the
        // pending wait or alarm was set for.
        FixedTimeScheduler.reschedule();
        return K4.u_2.a;
    }

}
