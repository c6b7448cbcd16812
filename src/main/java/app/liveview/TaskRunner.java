/*
 * Runs one of several fixed jobs, chosen by the integer code given at construction, so one
 * Runnable type can be scheduled for many purposes. Most codes read a scope held in a static field
 * of a controller class, fail with a NullPointerException if that field is still null, and
 * otherwise pass a fresh coroutine object to r6.A_2.u. Code 5 guards this with an atomic
 * flag. Code 7 resolves the server address and, on failure, schedules CheckInHelper.refreshTask
 * again after a delay that grows from one minute to one hour.
 */
package app.liveview;

import java.util.ArrayList;

import org.slf4j.Logger;

import app.connection.MessengerConnection;
import app.connection.RetryAuthenticationJob;
import app.dds.ClearCallbacksCoroutine;
import app.dds.CookerController;
import app.dds.DdsManager;
import app.dds.DdsState;
import app.dds.MabsBatteryController;
import logging.LoggerHolder;
import net.quaritor.talrovex.controllers.LiveViewController;
import net.quaritor.talrovex.controllers.WatchListController;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.wrappers.xts.XtsWrapper;
import session.SessionState;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run() and never changes. Values 0 to 12 have their own cases; every
     * other value, negative ones included, reaches default.
     */
    public final int task;

    public TaskRunner(int task) {
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.task) {
            case 0:
                {
                    w6.c_2 deliveryScope = DdsManager.scope;
                    // If DdsManager.scope has not been assigned yet, its name goes to Z4.k.j
                    // and throw null raises a NullPointerException, so the job fails instead of
                    // running without a scope. The same guard repeats in every scope-based branch
                    // below.
                    if (deliveryScope == null) {
                        Z4.k.j("deliveryScope");
                        throw null;
                    }
                    // The two nulls and the trailing 3 are passed the same way at every call site
                    // in this file; only the scope and the coroutine object differ.
                    r6.A_2.u(deliveryScope, null, null, new ClearCallbacksCoroutine(2, null), 3);
                    return;
                }
            case 1:
                {
                    // The passive monitor run: LiveViewController runs its monitors once into the
                    // passive session on its liveViewScope, whose single-thread dispatcher runs
                    // one launch at a time (so no launched flag is needed).
                    LiveViewController.INSTANCE.launchInitialSync();
                    return;
                }
            case 2:
                {
                    // The mABS retry, no scope check here: restartMabs(false) runs directly on whichever
                    // thread runs this task.
                    MabsBatteryController.INSTANCE.restartMabs(false);
                    return;
                }
            case 3:
                {
                    CookerController.INSTANCE.launchCollectors();
                    return;
                }
            case 4:
                {
                    kotlinx.coroutines.CoroutineScope cookersScope = CookerController.INSTANCE.getCookerScope();
                    r6.A_2.u(cookersScope, null, null, (scope, c) -> CookerController.INSTANCE.cook(false, (kotlin.coroutines.Continuation) c), 3);
                    return;
                }
            case 5:
                {
                    // The shared topics' timeout task (DdsState's MetricsFlushJob on sharedTopicScope)
                    DdsState.timeoutTask.run();
                    return;
                }
            case 6:
                {
                    // The watch lists' evaluation run (WatchListController's evaluator task).
                    WatchListController.INSTANCE.getEvaluatorsRunnable().run();
                    return;
                }
            case 7:
                {
                    LoggerHolder logHolder = CheckInHelper.log;
                    Logger logger = (Logger) logHolder.logger;
                    if (logger.isInfoEnabled()) {
                        CheckInHelper instance = CheckInHelper.INSTANCE;
                        logger.info("Getting server address from MC");
                    }
                    // reload runs first so that getAddress below reads the value after the reload.
                    AppHelper.setServerAddresses("");
                    String address = AppHelper.getServerAddresses();
                    if (address.length() == 0) {
                        // Retry every minute for the first attempts, then hourly
                        int attempts = ++CheckInHelper.pendingCount;
                        TaskRunner refreshTask = CheckInHelper.refreshTask;
                        Logger warnLogger = (Logger) logHolder.logger;
                        // An empty address counts as a failure, and retryCount rises by one on
                        // each failure. Failures 1 to 4 schedule refreshTask again after 60000 ms.
                        // The fifth failure schedules it after 3600000 ms and resets retryCount to
                        // 0, so the next cycle again starts with four one-minute retries. The
                        // success branch does not touch retryCount.
                        if (attempts < 5) {
                            if (warnLogger.isWarnEnabled()) {
                                CheckInHelper instance = CheckInHelper.INSTANCE;
                                warnLogger.warn("Failed to get server address from MC, will check again in 60000 ms");
                            }
                            FixedTimeScheduler.scheduleDelayed(60000L, refreshTask);
                        } else {
                            if (warnLogger.isWarnEnabled()) {
                                CheckInHelper instance = CheckInHelper.INSTANCE;
                                warnLogger.warn("Failed to get server address from MC, will check again in 3600000 ms");
                            }
                            FixedTimeScheduler.scheduleDelayed(3600000L, refreshTask);
                            CheckInHelper.pendingCount = 0;
                        }
                    } else {
                        // The parsed addresses are handed to MessengerConnection before the new
                        // check-in is handed off below.
                        MessengerConnection.postMessages(MessengerConnection.parseProxyExclusions(address));
                        kotlinx.coroutines.Job connectJob = CheckInHelper.connectJob;
                        // Any earlier connectJob is cancelled before the field is
                        // overwritten with the job of the new check-in. Only the
                        // latest job is kept.
                        if (connectJob != null) {
                            connectJob.cancel((java.util.concurrent.CancellationException) null);
                        }
                        kotlinx.coroutines.CoroutineScope controllerScope = CheckInHelper.INSTANCE.getControllerScope();
                        CheckInHelper.connectJob = r6.A_2.u(controllerScope, null, null, (scope, c) -> app.dds.CheckInTaskKt.checkInTask((kotlin.coroutines.Continuation) c), 3).job;
                        // RefreshStatusCoroutine (the messenger's connect) goes to the same
                        // controllerScope. The field is read a second time.
                        kotlinx.coroutines.CoroutineScope refreshScope = CheckInHelper.INSTANCE.getControllerScope();
                        r6.A_2.u(refreshScope, null, null, new RefreshStatusCoroutine(2, null), 3);
                    }
                    return;
                }
            case 8:
                {
                    CheckInHelper instance = CheckInHelper.INSTANCE;
                    CheckInHelper.requestConfiguration();
                    CheckInHelper.applyNoConfig();
                    return;
                }
            case 9:
                {
                    Logger logger = (Logger) CheckInHelper.log.logger;
                    if (logger.isInfoEnabled()) {
                        CheckInHelper instance = CheckInHelper.INSTANCE;
                        logger.info("admin mode timedOut");
                    }
                    // The loop re-reads adminMode and repeats until adminMode.h(current, 0)
                    // returns true. The discarded intValue() call forces the value to be a Number,
                    // and a ClassCastException is thrown otherwise.
                    u6.g0_2 adminMode = new u6.g0_2(CheckInHelper.adminModeState);
                    Object current;
                    // Reset the admin mode state to 0
                    do {
                        Object value;
                        current = value = adminMode.getValue();
                        ((Number) value).intValue();
                    } while (!adminMode.h(current, 0));
                    return;
                }
            case 10:
                {
                    // Only reads CheckInHelper.INSTANCE. That access triggers CheckInHelper's
                    // class initialisation if it has not run yet; nothing else happens.
                    CheckInHelper instance = CheckInHelper.INSTANCE;
                    return;
                }
            case 11:
                {
                    u6.g0_2 active = SessionState.active;
                    // active holds a Boolean. k(null, FALSE) is called only when the value
                    // currently reads true, so a false value is left untouched.
                    if ((Boolean) active.getValue()) {
                        active.k(null, Boolean.FALSE);
                    }
                    return;
                }
            case 12:
                {
                    XtsWrapper instance = XtsWrapper.INSTANCE;
                    // refresh is static. Reading INSTANCE first only makes sure XtsWrapper's class
                    // is initialised.
                    XtsWrapper.refresh();
                    return;
                }
            default:
                {
                    // Reached for any code outside 0 to 12 (MessengerConnection's reconnect, 13). It
                    // uses the messenger scope with the same null guard as the other branches.
                    w6.c_2 messengerScope = MessengerConnection.messengerScope;
                    if (messengerScope == null) {
                        Z4.k.j("messengerScope");
                        throw null;
                    }
                    r6.A_2.u(messengerScope, null, null, new RetryAuthenticationJob(2, null), 3);
                    return;
                }
        }
    }
}
