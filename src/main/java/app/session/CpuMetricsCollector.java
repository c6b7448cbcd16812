package app.session;

import app.adminmode.DispatchRunnable;
import app.checks.Checks;
import app.core.TableDefinition;
import r6.CoroutineLauncher;
import app.coroutines.DispatcherHolder;
import app.coroutines.JobHandle;
import app.coroutines2.SessionEventListener;
import app.dispatch.DefaultDispatcher;
import app.liveview.ErrorValue;
import app.liveview.LiveViewData;
import app.liveview.LongValue;
import app.logging.LoggerHolder;
import app.suspend.Continuation;
import app.topics.LiveViewTopic2;
import app.topics.TopicTimer;

import java.util.ArrayList;

import net.quaritor.talrovex.utils.CommonUtils;
import net.quaritor.talrovex.utils.LaunchUtils;
import net.quaritor.talrovex.utils.MinuteTickerCoroutine;

import org.slf4j.Logger;

public final class CpuMetricsCollector extends TopicTimer {

    public final SessionEventListener scope;

    public final LoggerHolder logger = CommonUtils.createLogger(CpuMetricsCollector.class);

    public final ArrayList<TableDefinition> records = new ArrayList<>();

    public final DispatchRunnable task = new DispatchRunnable(this, 28);
    public boolean collecting;
    public JobHandle job;

    public CpuMetricsCollector() {
        DefaultDispatcher dispatcher = DispatcherHolder.DEFAULT;
        Checks.checkParameter(dispatcher, "dispatcher");
        this.scope = CoroutineLauncher.createScope(dispatcher);
    }

    @Override
    public final Object collect(long timestamp, Continuation continuation) {
        LiveViewTopic2 topic = LiveViewTopic2.CPU;
        synchronized (this.records) {
            Logger logger = (Logger) this.logger.delegate;
            if (logger.isDebugEnabled()) {
                logger.debug("collecting CPU with " + this.records.size() + " records");
            }
            if (this.records.isEmpty()) {
                return new LiveViewData(topic.id, timestamp, new ErrorValue(2));
            }
            ArrayList<TableDefinition> arrayList = this.records;
            double sum = 0.0d;
            for (TableDefinition entry : arrayList) {
                // Every record value must be a Number, or the cast throws.
                sum += ((Number) entry.value).doubleValue();
            }
            // The long cast truncates toward zero. For example, values 10, 15 and 20.5 sum to
            // 45.5, and 45.5 / 3 = 15.17 becomes 15.
            LiveViewData liveViewData = new LiveViewData(topic.id, timestamp, new LongValue((long) (sum / arrayList.size())));
            return liveViewData;
        }
    }

    @Override
    public final void start(long timestamp) {
        // Repeated starts are ignored while a ticker is running.
        if (this.collecting) {
            return;
        }
        LoggerHolder unused = LaunchUtils.LOGGER;
        // Launches a ticker that runs the task in this collector's own scope.
        this.job = CoroutineLauncher.launch(this.scope, null, new MinuteTickerCoroutine(this.task, null), 3);
        this.collecting = true;
    }

    @Override
    public final void stop() {
        JobHandle job = this.job;
        if (job != null) {
            job.cancel(null);
        }
        this.collecting = false;
    }
}
