/*
 * Holds one instance of each of five collectors and maps a metric key string to the collector
 * responsible for it. getCollector compares the key against MetricDefinitions key fields in a
 * fixed order and returns the first group that matches. Memory keys go to the memory collector and
 * priority to the performance collector. Virtual memory size, cache and internal storage go to the
 * storage collector, crashes to the crash collector and last-opened to the insight collector.
 */
package diagnostics;

import Z4.k;

import collector.Collector;

import metrics.MetricDefinitions;

import org.jetbrains.annotations.NotNull;

public final class CollectorHub {

    public final PerformanceCollector performanceCollector;
    public final MemoryCollector memoryCollector;
    public final StorageCollector storageCollector;
    public final CrashCollector crashCollector;
    public final InsightCollector insightCollector;

    public CollectorHub(@NotNull PerformanceCollector performanceCollector, @NotNull MemoryCollector memoryCollector,
                        @NotNull StorageCollector storageCollector, @NotNull CrashCollector crashCollector,
                        @NotNull InsightCollector insightCollector) {
        k.f(performanceCollector, "performanceCollector");
        k.f(memoryCollector, "memoryCollector");
        k.f(storageCollector, "storageCollector");
        k.f(crashCollector, "crashCollector");
        k.f(insightCollector, "insightCollector");
        this.performanceCollector = performanceCollector;
        this.memoryCollector = memoryCollector;
        this.storageCollector = storageCollector;
        this.crashCollector = crashCollector;
        this.insightCollector = insightCollector;
    }

    @NotNull
    public final Collector getCollector(@NotNull String type) {
        // The incoming key's String.equals is called first, so a null type throws
        // NullPointerException before any branch is chosen; note that virtMemSize goes to storage,
        // not memory.
        if (type.equals(MetricDefinitions.residentMemSize.key) ||
                type.equals(MetricDefinitions.ramUsage.key) ||
                type.equals(MetricDefinitions.privateMemory.key) ||
                type.equals(MetricDefinitions.javaHeap.key) ||
                type.equals(MetricDefinitions.stack.key) ||
                type.equals(MetricDefinitions.graphics.key)) {
            return this.memoryCollector;
        } else if (type.equals(MetricDefinitions.priority.key)) {
            return this.performanceCollector;
        } else if (type.equals(MetricDefinitions.virtMemSize.key) ||
                type.equals(MetricDefinitions.cache.key) ||
                type.equals(MetricDefinitions.appUsedInternalStorage.key)) {
            return this.storageCollector;
        } else if (type.equals(MetricDefinitions.crashes.key)) {
            return this.crashCollector;
        } else if (type.equals(MetricDefinitions.lastOpened.key)) {
            return this.insightCollector;
        } else {
            // Any key outside the twelve listed above ends here, so callers must pass only these
            // MetricDefinitions keys.
            throw new IllegalArgumentException("Collector not found for type: " + type);
        }
    }
}
