package app.dds;

import java.util.Iterator;

public final class ResetSharedTopicsCoroutine extends Q4.SuspendLambda implements Y4.n_2 {

    public ResetSharedTopicsCoroutine(int i, O4.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        r6.u_2 scope = (r6.u_2) obj;
        ResetSharedTopicsCoroutine coroutine = (ResetSharedTopicsCoroutine) o((O4.Continuation) obj2, scope);
        K4.Unit unit = K4.Unit.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.Continuation o(O4.Continuation continuation, Object obj) {
        return new ResetSharedTopicsCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object obj) {
        P4.CoroutineSingletons coroutineSingletons = P4.CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(obj);
        boolean started = DdsState.started;
        K4.Unit unit = K4.Unit.a;
        // This does nothing unless DdsState.started is set, so a second reset after a completed
        // one returns at once.
        if (!started) {
            return unit;
        }
        logging.LoggerHolder schedulerLogger = net.quaritor.talrovex.utils.FixedTimeScheduler.logger;
        // The timeout task (task 5, which launches on sharedTopicScope) is handed to the scheduler
        // before sharedTopicScope.b is passed to r6.x_2.f.
        net.quaritor.talrovex.utils.FixedTimeScheduler.execute(DdsState.timeoutTask);
        w6.c_2 sessionEventListener = DdsState.sharedTopicScope;
        if (sessionEventListener == null) {
            Z4.k.j("sharedTopicScope");
            throw null;
        }
        r6.x_2.f(sessionEventListener.b);
        L4.EmptyMap emptyMap = L4.EmptyMap.b;
        DdsState.thresholds = emptyMap;
        DdsState.latestByTopic = emptyMap;
        DdsState.lastSentByTopic = emptyMap;
        // Sockets are disconnected while subscriptions still holds the readers; the lists are
        // emptied only afterwards.
        Iterator it = ((Iterable) DdsState.subscriptions).iterator();
        while (it.hasNext()) {
            app.ipc.values.XtsValueReader xtsValueReader = (app.ipc.values.XtsValueReader) it.next();
            xtsValueReader.getClass();
            net.quaritor.talrovex.wrappers.xts.XtsSocketManager xtsSocketManager = net.quaritor.talrovex.wrappers.xts.XtsSocketManager.instance;
            net.quaritor.talrovex.wrappers.xts.XtsSocketManager.disconnectPackage(xtsValueReader.socketName);
        }
        L4.EmptyList emptyList = L4.EmptyList.b;
        DdsState.pendingSubscriptions = DdsState.subscriptions = emptyList;
        watch.TopicWatcher topicWatcher = DdsState.watcher;
        topicWatcher.getClass();
        watch.WatcherStopJob stopJob = new watch.WatcherStopJob(topicWatcher, null);
        r6.x_2.s(topicWatcher.scope, null, stopJob, 3);
        // started is cleared last, so the state reads as running until every step above has run.
        DdsState.started = false;
        return unit;
    }
}
