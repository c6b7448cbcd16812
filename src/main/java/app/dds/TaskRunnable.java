package app.dds;

import java.util.ArrayList;

import org.slf4j.Logger;

// Runs one of several scheduled tasks, selected by taskId.
public final class TaskRunnable implements Runnable {
    /**
     * Fixed at construction. Ids 0 to 12 pick a case, and any other value runs the default
     * RetryAuthenticationJob branch. DdsState.timeoutTask uses 5.
     */
    public final int taskId;

    public TaskRunnable(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        // Each scope is read when the task runs, not when it is built, so a task made early works
        // once its scope has been assigned. An unassigned scope ends the run by throwing before
        // anything is launched.
        switch (this.taskId) {
            case 0:
                w6.c_2 sessionEventListener = DdsManager.scope;
                if (sessionEventListener == null) {
                    Z4.k.j("deliveryScope");
                    throw null;
                }
                r6.x_2.s(sessionEventListener, null, new ClearCallbacksCoroutine(2, (O4.Continuation) null), 3);
                return;
            case 1:
                w6.c_2 sessionEventListener2 = LiveViewSessions.sessionListener;
                if (sessionEventListener2 == null) {
                    Z4.k.j("liveViewScope");
                    throw null;
                }
                r6.x_2.s(sessionEventListener2, null, new PassiveSessionFeedJob(2, (O4.Continuation) null), 3);
                return;
            case 2:
                MabsBatteryController.restartMabs(false);
                return;
            case 3:
                w6.c_2 sessionEventListener3 = CookerController.collectorsScope;
                if (sessionEventListener3 == null) {
                    Z4.k.j("collectorsScope");
                    throw null;
                }
                r6.x_2.s(sessionEventListener3, null, new MabsCheckContinuation(2, (O4.Continuation) null), 3);
                return;
            case 4:
                w6.c_2 sessionEventListener4 = CookerController.cookerScope;
                if (sessionEventListener4 == null) {
                    Z4.k.j("cookersScope");
                    throw null;
                }
                r6.x_2.s(sessionEventListener4, null, new MabsDisableContinuation(2, (O4.Continuation) null), 3);
                return;
            case 5:
                w6.c_2 sessionEventListener5 = DdsState.sharedTopicScope;
                if (sessionEventListener5 == null) {
                    Z4.k.j("sharedTopicScope");
                    throw null;
                }
                r6.x_2.s(sessionEventListener5, null, new MetricsFlushJob(2, (O4.Continuation) null), 3);
                return;
            case 6:
                Logger logger = (Logger) WatchListManager.log.logger;
                if (logger.isInfoEnabled()) {
                    WatchListManager watchListManager = WatchListManager.INSTANCE;
                    logger.info("runEvaluatorsTask()");
                }
                // Each run passes its own new, empty list to WatchListEvaluator.
                ArrayList arrayList = new ArrayList<>();
                w6.c_2 sessionEventListener6 = WatchListManager.watchListScope;
                if (sessionEventListener6 != null) {
                    r6.x_2.s(sessionEventListener6, null, new WatchListEvaluator(arrayList, (O4.Continuation) null), 3);
                    return;
                } else {
                    Z4.k.j("watchListScope");
                    throw null;
                }
            case 7:
                logging.LoggerHolder loggerHolder2 = ConfigApplier.log;
                Logger logger3 = (Logger) loggerHolder2.logger;
                if (logger3.isInfoEnabled()) {
                    ConfigApplier configApplier = ConfigApplier.INSTANCE;
                    logger3.info("Getting server address from MC");
                }
                // Only a non-empty address string gets past the retry block below; an empty one is
                // never posted.
                net.quaritor.talrovex.utils.AppHelper.setServerAddresses(null);
                String serverAddresses = net.quaritor.talrovex.utils.AppHelper.getServerAddresses();
                if (serverAddresses.length() == 0) {
                    // configVersion counts consecutive empty results. Counts 1 to 4 retry after
                    // 60000 ms. The fifth retries after 3600000 ms (one hour) and resets the count
                    // to 0, so the cycle repeats: four short waits, then one long.
                    int i = ++ConfigApplier.configVersion;
                    TaskRunnable taskRunnable = ConfigApplier.refreshTask;
                    Logger logger4 = (Logger) loggerHolder2.logger;
                    if (i < 5) {
                        if (logger4.isWarnEnabled()) {
                            ConfigApplier configApplier2 = ConfigApplier.INSTANCE;
                            logger4.warn("Failed to get server address from MC, will check again in 60000 ms");
                        }
                        logging.LoggerHolder schedulerLogger = net.quaritor.talrovex.utils.FixedTimeScheduler.logger;
                        net.quaritor.talrovex.utils.FixedTimeScheduler.scheduleDelayed(60000L, taskRunnable);
                        return;
                    }
                    if (logger4.isWarnEnabled()) {
                        ConfigApplier configApplier3 = ConfigApplier.INSTANCE;
                        logger4.warn("Failed to get server address from MC, will check again in 3600000 ms");
                    }
                    logging.LoggerHolder schedulerLogger2 = net.quaritor.talrovex.utils.FixedTimeScheduler.logger;
                    net.quaritor.talrovex.utils.FixedTimeScheduler.scheduleDelayed(3600000L, taskRunnable);
                    ConfigApplier.configVersion = 0;
                    return;
                }
                app.connection.MessengerConnection.INSTANCE.getClass();
                app.connection.MessengerConnection.postMessages(app.connection.MessengerConnection.parseProxyExclusions(serverAddresses));
                // The previous handle in dispatcher goes through b(null) before it is replaced, so
                // dispatcher only ever holds the latest ScheduleTask launch. It is null on the
                // first successful run.
                r6.f0_2 networkStateEntry = ConfigApplier.dispatcher;
                if (networkStateEntry != null) {
                    networkStateEntry.b(null);
                }
                w6.c_2 sessionEventListener7 = ConfigApplier.controllerScope;
                if (sessionEventListener7 == null) {
                    Z4.k.j("controllerScope");
                    throw null;
                }
                ConfigApplier.dispatcher = r6.x_2.s(sessionEventListener7, null, new ScheduleTask(2, (O4.Continuation) null), 3);
                w6.c_2 sessionEventListener8 = ConfigApplier.controllerScope;
                if (sessionEventListener8 != null) {
                    // RegisterCookTask is launched after ScheduleTask, and controllerScope is read
                    // and checked again for it.
                    r6.x_2.s(sessionEventListener8, null, new RegisterCookTask(2, (O4.Continuation) null), 3);
                    return;
                } else {
                    Z4.k.j("controllerScope");
                    throw null;
                }
            case 8:
                ConfigApplier configApplier4 = ConfigApplier.INSTANCE;
                // The controller is launched before the refresh is scheduled.
                ConfigApplier.launchController();
                ConfigApplier.scheduleConfigRefresh();
                return;
            case 9:
                Logger logger7 = (Logger) ConfigApplier.log.logger;
                if (logger7.isInfoEnabled()) {
                    ConfigApplier configApplier5 = ConfigApplier.INSTANCE;
                    logger7.info("admin mode timedOut");
                }
                u6.g0_2 mutableStateFlow = ConfigApplier.adminMode;
                Object current;
                // This is retried with a freshly read adminMode value until h(current, 0) returns
                // true.
                do {
                    Object value;
                    current = value = mutableStateFlow.getValue();
                    ((Number) value).intValue();
                } while (!mutableStateFlow.h(current, 0));
                return;
            case 10:
                ConfigApplier configApplier6 = ConfigApplier.INSTANCE;
                return;
            case 11:
                u6.g0_2 mutableStateFlow2 = scheduler.ScheduledTask.active;
                // Only a true value is acted on; when active is already false it is left
                // untouched.
                if (((Boolean) mutableStateFlow2.getValue()).booleanValue()) {
                    mutableStateFlow2.k(null, Boolean.FALSE);
                    return;
                }
                return;
            case 12:
                net.quaritor.talrovex.wrappers.xts.XtsSocketManager xtsSocketManager = net.quaritor.talrovex.wrappers.xts.XtsSocketManager.instance;
                net.quaritor.talrovex.wrappers.xts.XtsSocketManager.connectSubscribedPackages();
                return;
            default:
                // Every id not listed above lands here, including negatives and anything above 12.
                w6.c_2 sessionEventListener9 = app.connection.MessengerConnection.messengerScope;
                if (sessionEventListener9 == null) {
                    Z4.k.j("messengerScope");
                    throw null;
                }
                r6.x_2.s(sessionEventListener9, null, new app.connection.RetryAuthenticationJob(2, (O4.Continuation) null), 3);
                return;
        }
    }
}
