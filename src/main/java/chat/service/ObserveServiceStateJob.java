/*
 * Starts six CollectSession workers. invoke copies the job through create, storing the TaskScope
 * in L$1, and invokeSuspend hands six blocks to Launcher.launch on that scope, all sharing the
 * same CollectSession. The job returns Unit right after the launches and keeps no handle to them.
 */
package chat.service;

import concurrency.Launcher;
import concurrency.TaskScope;
import coroutines.SuspendBlock;
import functions.TwoArgFunction;
import results.ResultChecks;
import suspending.Resumable;
import suspendstate.SuspendMarker;
import values.UnitValue;

public final class ObserveServiceStateJob extends SuspendBlock implements TwoArgFunction {
    public Object L$1;
    public final CollectSession this$0;
    public final boolean $waitForConfiguration;

    public ObserveServiceStateJob(CollectSession eventProcessor0, boolean waitForConfiguration, Resumable continuation0) {
        super(2, continuation0);
        this.this$0 = eventProcessor0;
        this.$waitForConfiguration = waitForConfiguration;
    }

    /**
     * Returns a new instance per call, so each run has its own L$1; the value passed in becomes
     * the scope that invokeSuspend reads.
     */
    @Override
    public final Resumable create(Resumable completion, Object value) {
        ObserveServiceStateJob observeServiceStateJob0 = new ObserveServiceStateJob(this.this$0, this.$waitForConfiguration, completion);
        observeServiceStateJob0.L$1 = value;
        return observeServiceStateJob0;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        TaskScope scope0 = (TaskScope)p1;
        ObserveServiceStateJob observeServiceStateJob0 = (ObserveServiceStateJob)this.create(((Resumable)p2), scope0);
        UnitValue unit0 = UnitValue.INSTANCE;
        // invokeSuspend runs on the copy, not on this, and its result is replaced by Unit.
        observeServiceStateJob0.invokeSuspend(unit0);
        return unit0;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        SuspendMarker a0 = SuspendMarker.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(object0);
        TaskScope scope0 = (TaskScope)this.L$1;
        CollectSession session0 = this.this$0;
        Launcher.launch(scope0, null, new CommService(session0, null), 3);
        Launcher.launch(scope0, null, new FilterConfig(session0, null), 3);
        Launcher.launch(scope0, null, new CommRouter(session0, null), 3);
        Launcher.launch(scope0, null, new CollectOwnerContinuation(session0, null), 3);
        Launcher.launch(scope0, null, new CollectPropertyContinuation(session0, null), 3);
        // Only this last block receives $waitForConfiguration; the others get only the session.
        Launcher.launch(scope0, null, new ToggleContinuation(session0, this.$waitForConfiguration, null), 3);
        return UnitValue.INSTANCE;
    }
}
