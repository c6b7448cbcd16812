/*
 * Starts and restarts a repeating tracking task. startTracking cancels any earlier task, then runs
 * a new BeaconStartTask once on the IO dispatcher. It then schedules the same task to repeat every
 * 600000 ms, which is ten minutes.
 */
package app.finder;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.ViewModel;
import lib.concurrent.CoroutineDispatcher;
import r6.CoroutineLauncher;
import lib.scheduling.IoScheduler;
import net.quaritor.talrovex.utils.FixedTimeScheduler;

public final class LocationTrackingViewModel extends ViewModel {
    public final CoroutineDispatcher dispatcher;
    public volatile Runnable job;

    public LocationTrackingViewModel() {
        // The no-argument form passes 0, so both constructors end up with the IO dispatcher.
        this(0);
    }

    public final void startTracking(String reason) {
        Runnable previous = this.job;
        if (previous != null) {
            FixedTimeScheduler.cancel(previous);
        }

        // job is volatile, and it stays null between cancelling the old task and storing the new
        // one.
        this.job = null;
        Runnable task = new BeaconStartTask(reason);
        CoroutineLauncher.launch(Q_2.j(this), this.dispatcher, new RunTaskCoroutine(task, null), 2);
        this.job = task;
        FixedTimeScheduler.schedulePeriodic(task, 600000L, 0L);
    }

    // Always runs the tracking work on the IO dispatcher.
    public LocationTrackingViewModel(int flags) {
        super();
        this.dispatcher = IoScheduler.INSTANCE;
    }
}
