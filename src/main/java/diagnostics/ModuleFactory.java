/*
 * Builds a MemoryCollector for kind 0, a PerformanceCollector for kind 1 and a StorageCollector
 * for any other kind, calling the context provider's a method before each construction.
 */
package diagnostics;

import C4.b_2;

import H4.g_2;

import android.os.Process;

public final class ModuleFactory implements b_2 {

    public final g_2 contextProvider;
    public final int kind;

    public ModuleFactory(g_2 contextProvider, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Kind is fixed at construction, so kind 2 and kind 5 both yield a StorageCollector.
        switch (this.kind) {
            case 0: {
                this.contextProvider.a();
                return new MemoryCollector();
            }
            case 1: {
                this.contextProvider.a();
                return new PerformanceCollector();
            }
            default: {
                this.contextProvider.a();
                StorageCollector collector = new StorageCollector();
                Process.myPid();
                return collector;
            }
        }
    }
}
