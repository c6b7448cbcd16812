/*
 * Wraps an N_2 task as a suspendable job. h builds a fresh copy bound to the continuation through
 * o, and q runs the task once on whatever dispatcher launched the job.
 */
package app.map;

import C7.N_2;
import K4.u_2;
import r6.x_2;
import s2.h0_2;

public final class RunTaskJob extends Q4.i_2 implements Y4.n_2 {
    public final N_2 task;

    public RunTaskJob(N_2 task, O4.c_2 continuation) {
        super(2, continuation);
        this.task = task;
    }

    @Override
    public final Object h(Object o, Object o2) {
        return ((RunTaskJob) o((O4.c_2) o2, (x_2) o)).q(u_2.a);
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object o) {
        return new RunTaskJob(task, continuation);
    }

    @Override
    public final Object q(Object object) {
        P4.a_2 coroutines = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(object);
        task.run();
        return u_2.a;
    }
}
