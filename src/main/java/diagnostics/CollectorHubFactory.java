/*
 * Creates a new CollectorHub on each get call by pulling one object from each of five providers
 * and casting it to the matching collector type.
 */
package diagnostics;

import C4.b_2;

import I4.a_2;

public final class CollectorHubFactory implements b_2 {

    public final a_2 performanceProvider;
    public final a_2 memoryProvider;
    public final a_2 storageProvider;
    public final a_2 crashProvider;
    public final a_2 insightProvider;

    public CollectorHubFactory(a_2 performanceProvider, a_2 memoryProvider,
                               a_2 storageProvider, a_2 crashProvider,
                               a_2 insightProvider) {
        this.performanceProvider = performanceProvider;
        this.memoryProvider = memoryProvider;
        this.storageProvider = storageProvider;
        this.crashProvider = crashProvider;
        this.insightProvider = insightProvider;
    }

    @Override
    public final Object get() {
        // Providers are queried in parameter order: performance, memory, storage, crash, then
        // insight. If any provider yields the wrong type, the cast throws ClassCastException and
        // no hub is built.
        return new CollectorHub(
                (PerformanceCollector) this.performanceProvider.get(),
                (MemoryCollector) this.memoryProvider.get(),
                (StorageCollector) this.storageProvider.get(),
                (CrashCollector) this.crashProvider.get(),
                (InsightCollector) this.insightProvider.get()
        );
    }
}
