/*
 * Collector without state whose start and stop do nothing; CollectorHub routes the storage-related
 * keys to it.
 */
package diagnostics;

import collector.Collector;

public final class StorageCollector implements Collector {

    public StorageCollector() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
