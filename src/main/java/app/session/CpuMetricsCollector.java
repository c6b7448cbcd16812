/*
 * Keeps a rolling history of CPU usage samples, each derived from per-core frequencies, and
 * reports their mean as the CPU topic value. start launches a ticker coroutine into scope that
 * runs sample() through task. Each sample removes stale entries and appends a (time, percentage)
 * pair to records. collect, called separately with a timestamp, averages whatever records holds at
 * that moment. Both paths lock on records, so the list is only read or changed under that monitor,
 * and the collecting flag stops start from launching the ticker twice.
 */
package app.session;

import app.cache.cleanup.CpuCores;
import app.checks.Checks;
import lib.base.TableDefinition;
import r6.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import app.coroutines2.SessionEventListener;
import kotlinx.coroutines.CoroutineDispatcher;
import app.liveview.ErrorValue;
import app.liveview.LiveViewData;
import app.liveview.LongValue;
import logging.LoggerHolder;
import kotlin.coroutines.Continuation;
import topics.LiveViewTopic2;
import monitor.TopicMonitor;

import java.util.ArrayList;

import net.quaritor.talrovex.utils.FileUtils;
import net.quaritor.talrovex.utils.TalroVexUtils;
import net.quaritor.talrovex.utils.MinuteTickerCoroutine;

import org.slf4j.Logger;

/** The CPU topic: the average of the load samples it takes each minute (the last hour's). */
public final class CpuMetricsCollector extends TopicMonitor {

    /**
     * Coroutine scope on the default dispatcher; start launches the sampling job into it.
     */
    public final SessionEventListener scope;

    public final LoggerHolder logger = TalroVexUtils.createLogger(CpuMetricsCollector.class);

    /**
     * Each entry pairs a Long sample time in first with a Double percentage in second, and is only
     * touched inside synchronized blocks on this list.
     */
    public final ArrayList<TableDefinition> records = new ArrayList<>();

    // DispatchRunnable's default kind (R8's merged lambda, not built), written in place: sample().
    public final Runnable task = this::sample;
    /**
     * Set only after the launch call returns, so a second start while running is ignored; stop
     * clears it to allow a new launch.
     */
    public boolean collecting;
    /**
     * Held so stop can cancel the ticker; it stays null until the first start.
     */
    public Job job;

    public CpuMetricsCollector() {
        super(LiveViewTopic2.CPU.id);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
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
            // With no samples yet, or all of them pruned, an error value is reported instead of an
            // average.
            if (this.records.isEmpty()) {
                return new LiveViewData(topic.id, timestamp, new ErrorValue(2));
            }
            ArrayList<TableDefinition> arrayList = this.records;
            double sum = 0.0d;
            for (TableDefinition entry : arrayList) {
                sum += ((Number) entry.second).doubleValue();
            }
            // The long cast truncates the mean toward zero: samples 20.0, 30.0 and 45.0 sum to
            // 95.0, divide to 31.67 and report 31.
            LiveViewData liveViewData = new LiveViewData(topic.id, timestamp, new LongValue((long) (sum / arrayList.size())));
            return liveViewData;
        }
    }

    @Override
    public final void start(long timestamp) {
        if (this.collecting) {
            return;
        }
        // The ticker wraps task, so sample() runs on the scope's default dispatcher, apart from
        // the thread that calls collect, which is why both lock records.
        this.job = CoroutineLauncher.launch(this.scope, null, new MinuteTickerCoroutine(this.task, null), 3);
        this.collecting = true;
    }

    /**
     * One CPU load sample under the records lock: prune the samples older than an hour, sum per-core
     * current, min and max frequency, then append one percentage. An unreadable frequency file
     * counts as 0.
     */
    private void sample() {
        CpuMetricsCollector sampler = this;
        synchronized (sampler.records) {
            long sampleTime = System.currentTimeMillis();
            Logger cpuLog = (Logger) sampler.logger.value;
            if (cpuLog.isDebugEnabled()) {
                cpuLog.debug("collecting cpu at " + sampleTime);
            }
            ArrayList<TableDefinition> history = sampler.records;
            // Old records are pruned before the new sample is added (SampleAgeCheck, taken as an hour).
            history.removeIf(record -> (Long) record.first < sampleTime - TalroVexUtils.hoursToMillis(1));
            int liveCores = CpuCores.countCpuCores();
            // Frequencies are summed over all cores rather than averaged; a read that yields null
            // adds 0, so a core without a readable file lowers the total.
            int currentTotal = 0;
            for (int i = 0; i < liveCores; i++) {
                Integer frequency = FileUtils.readIntFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
                currentTotal += frequency != null ? frequency.intValue() : 0;
            }
            int maxCores = CpuCores.countCpuCores();
            int minTotal = 0;
            for (int i = 0; i < maxCores; i++) {
                Integer frequency = FileUtils.readIntFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq");
                minTotal += frequency != null ? frequency.intValue() : 0;
            }
            int maxCount = CpuCores.countCpuCores();
            int maxTotal = 0;
            for (int i = 0; i < maxCount; i++) {
                Integer frequency = FileUtils.readIntFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
                maxTotal += frequency != null ? frequency.intValue() : 0;
            }
            // Any total at or below zero, or a current sum outside the min to max span, drops this
            // tick without adding a record, so collect averages only samples that passed these
            // bounds.
            if (currentTotal <= 0 || minTotal <= 0 || maxTotal <= 0 || currentTotal < minTotal || maxTotal < minTotal || currentTotal > maxTotal) {
                return;
            }
            // Equal min and max sums leave no span to divide by, so the sample counts as 100
            // percent.
            if (maxTotal == minTotal) {
                sampler.records.add(new TableDefinition(Long.valueOf(sampleTime), Double.valueOf(100.0d)));
            } else {
                // The current sum's position within the span: current 6000, min 4000 and max 12000
                // give 2000 * 100 / 8000 = 25.0.
                double usage = (currentTotal - minTotal) * 100.0 / (maxTotal - minTotal);
                sampler.records.add(new TableDefinition(Long.valueOf(sampleTime), Double.valueOf(usage)));
            }
        }
    }

    @Override
    public final void stop() {
        // Cancelling does not clear the field; a later start replaces it with the new job.
        Job job = this.job;
        if (job != null) {
            job.cancel(null);
        }
        this.collecting = false;
    }
}
