/*
 * Counts recorded connection-type switches within a one-window look-back from each collect
 * timestamp. switchRecords is a synchronized list of switch times. start launches a
 * SessionStartBlock, given this collector, into scope. collect first prunes and then counts, in
 * two separate blocks that each hold the list's lock. stop cancels every child of the scope,
 * empties the list and lets start launch again.
 */
package app.session;

import app.checks.Checks;
import r6.CoroutineLauncher;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import app.coroutines2.SessionEventListener;
import app.liveview.LiveViewData;
import app.liveview.LongValue;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import topics.LiveViewTopic2;
import monitor.TopicMonitor;

import net.quaritor.talrovex.utils.TalroVexUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The network switch topic: the changes of connection type in the hour before each sample. */
public final class NetworkSwitchCollector extends TopicMonitor {

    public final SessionEventListener scope;
    /**
     * Guards start against launching a second block; no job is kept, so stop cancels through the
     * scope instead.
     */
    public boolean started;

    public final List<Long> switchRecords = Collections.synchronizedList(new ArrayList<>());

    public NetworkSwitchCollector() {
        super(LiveViewTopic2.NETWORK_SWITCH.id);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        Checks.checkParameter(dispatcher, "dispatcher");
        this.scope = CoroutineLauncher.createScope(dispatcher);
    }

    @Override
    public final Object collect(long timestamp, Continuation continuation) {
        List<Long> list = this.switchRecords;
        Checks.checkValue(list, "switchRecords");
        synchronized (list) {
            Collection<Long> collection = this.switchRecords;
            // TimeFilter (an R8 lambda, not in the tree), written in place: the records before the hour.
            collection.removeIf(time -> time < timestamp - TalroVexUtils.hoursToMillis(1));
        }
        final int topicId = LiveViewTopic2.NETWORK_SWITCH.id;
        List<Long> list2 = this.switchRecords;
        Checks.checkValue(list2, "switchRecords");
        long count;
        synchronized (list2) {
            List<Long> list3 = this.switchRecords;
            Checks.checkValue(list3, "switchRecords");
            int recent = 0;
            if (!list3.isEmpty()) {
                Iterator<Long> iterator = list3.iterator();
                while (iterator.hasNext()) {
                    // Counts times at or after the cutoff, including any later than timestamp:
                    // with timestamp T, window W and times T-2W, T-W/2 and T, the first is pruned
                    // and the count is 2. The overflow branch fires only if the count wraps past
                    // Integer.MAX_VALUE.
                    if (iterator.next() >= timestamp - TalroVexUtils.hoursToMillis(1) && ++recent < 0) {
                        CollectionsKt.throwCountOverflow();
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
        SessionStartBlock sessionStartBlock = new SessionStartBlock(this, null);
        CoroutineLauncher.launch(this.scope, null, sessionStartBlock, 3);
        this.started = true;
    }

    @Override
    public final void stop() {
        // Cancels the children but not the scope's own job, so the same scope can take a new
        // launch after a restart.
        JobKt.cancelChildren(this.scope.getCoroutineContext(), null);
        this.switchRecords.clear();
        this.started = false;
    }
}
