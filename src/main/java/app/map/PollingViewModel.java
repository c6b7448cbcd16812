/*
 * Restarts a recurring N_2 task. restart cancels the previous task through TaskScheduler, runs a
 * new one immediately through RunTaskJob on dispatcher y6.d_2.d, and then hands it to
 * TaskScheduler with 600000L and 0L.
 */
package app.map;

import C7.N_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import net.quaritor.talrovex.utils.TaskScheduler;
import r6.A_2;
import r6.K_2;

public final class PollingViewModel extends ViewModel {
    public final r6.t_2 dispatcher;
    public volatile N_2 currentJob;

    public PollingViewModel() {
        this(0);
    }

    public PollingViewModel(int mask) {
        y6.e_2 registry = K_2.a;
        y6.d_2 dispatcher = y6.d_2.d;
        this.dispatcher = dispatcher;
    }

    public final void restart(String largebinary) {
        final N_2 oldJob = currentJob;
        if (oldJob != null) {
            TaskScheduler.cancel(oldJob);
        }
        // currentJob is cleared right after cancelling, so the cancelled task is never left as
        // current while the new one is being set up.
        currentJob = null;
        final N_2 newJob = new N_2(largebinary, 6);
        A_2.u(ViewModelKt.getViewModelScope(this), dispatcher, null, new RunTaskJob(newJob, null), 2);
        currentJob = newJob;
        TaskScheduler.schedule(newJob,
            600000L,
            0L);
    }
}
