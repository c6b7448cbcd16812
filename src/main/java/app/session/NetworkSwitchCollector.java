package app.session;

import app.battery.FtpFilterPredicate;
import app.checks.Checks;
import app.collections.ArrayHelper;
import r6.CoroutineLauncher;
import app.coroutines.DispatcherHolder;
import app.coroutines2.SessionEventListener;
import app.dispatch.DefaultDispatcher;
import app.liveview.LiveViewData;
import app.liveview.LongValue;
import app.network.TimeFilter;
import app.suspend.Continuation;
import app.topics.LiveViewTopic2;
import app.topics.TopicTimer;

import net.quaritor.talrovex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NetworkSwitchCollector extends TopicTimer {

    public final SessionEventListener scope;
    public boolean started;

    /**
     * Single calls lock the list on their own. Iteration and removeIf must synchronize on the list
     * explicitly, as both blocks below do.
     */
    public final List<Long> switchRecords = Collections.synchronizedList(new ArrayList<>());

    public NetworkSwitchCollector() {
        DefaultDispatcher dispatcher = DispatcherHolder.DEFAULT;
        Checks.checkParameter(dispatcher, "dispatcher");
        this.scope = CoroutineLauncher.createScope(dispatcher);
    }

    @Override
    public final Object collect(long timestamp, Continuation continuation) {
        List<Long> list = this.switchRecords;
        Checks.checkValue(list, "switchRecords");
        synchronized (list) {
            Collection<Long> collection = this.switchRecords;
            TimeFilter timeFilter = new TimeFilter(timestamp, 11);
            collection.removeIf(new FtpFilterPredicate(timeFilter, 19));
        }
        final int topicId = LiveViewTopic2.NETWORK_SWITCH.id;
        List<Long> list2 = this.switchRecords;
        Checks.checkValue(list2, "switchRecords");
        long count;
        // Pruning and counting use separate locks, so records added in between can be counted.
        synchronized (list2) {
            List<Long> list3 = this.switchRecords;
            Checks.checkValue(list3, "switchRecords");
            int recent = 0;
            if (!list3.isEmpty()) {
                Iterator<Long> iterator = list3.iterator();
                while (iterator.hasNext()) {
                    // A negative count after the increment means the int overflowed.
                    if (iterator.next() >= timestamp - CommonUtils.toMillis(1) && ++recent < 0) {
                        ArrayHelper.countOverflow();
                        throw null;
                    }
                }
            }
            count = recent;
        }
        LiveViewData liveViewData = new LiveViewData(topicId, timestamp, new LongValue(count));
        return liveViewData;
    }

    @Override
    public final void start(long timestamp) {
        if (this.started) {
            return;
        }
        // The start block is launched only once until stop resets the flag.
        SessionStartBlock sessionStartBlock = new SessionStartBlock(this, null);
        CoroutineLauncher.launch(this.scope, null, sessionStartBlock, 3);
        this.started = true;
    }

    @Override
    public final void stop() {
        // Cancels everything running in the scope and drops the records, so the next start counts
        // from empty.
        CoroutineLauncher.cancelContext(this.scope.context);
        this.switchRecords.clear();
        this.started = false;
    }
}
