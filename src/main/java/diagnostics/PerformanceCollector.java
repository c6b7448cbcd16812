/*
 * Collector without state whose start and stop do nothing; CollectorHub routes the priority key to
 * it.
 */
package diagnostics;

import collector.Collector;

public final class PerformanceCollector implements Collector {

    public PerformanceCollector() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
