/*
 * Collector without state whose start and stop do nothing; CollectorHub routes the memory metric
 * keys to it.
 */
package diagnostics;

import collector.Collector;

public final class MemoryCollector implements Collector {

    public MemoryCollector() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
