/*
 * Builds one of three objects on demand, chosen by the integer kind fixed at construction. Kind 0
 * yields a CrashCollector and kind 1 an InsightCollector, both built from an EventDispatcher and a
 * Context. Every other kind yields an IamController built from a CollectorHub and an
 * EventDispatcher. The two providers are read only inside get, so each call asks them again.
 */
package diagnostics;

import C4.b_2;

import H4.g_2;

import I4.a_2;

import android.content.Context;

import metrics.EventDispatcher;
import metrics.IamController;

public final class CollectorFactory implements b_2 {

    public final a_2 performanceProvider;
    public final a_2 dispatcherProvider;
    public final int kind;

    public CollectorFactory(a_2 performanceProvider, a_2 dispatcherProvider, int kind) {
        this.kind = kind;
        this.performanceProvider = performanceProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                EventDispatcher dispatcher = (EventDispatcher) this.performanceProvider.get();
                // For kinds 0 and 1 the second provider is cast to g_2 and its a method supplies
                // the Context, so it must be a g_2 or the cast throws.
                Context context = ((g_2) this.dispatcherProvider).a();
                return new CrashCollector(dispatcher, context);
            }
            case 1: {
                EventDispatcher dispatcher = (EventDispatcher) this.performanceProvider.get();
                Context context = ((g_2) this.dispatcherProvider).a();
                return new InsightCollector(dispatcher, context);
            }
            // Any kind other than 0 or 1 lands here, and the first provider must then yield a
            // CollectorHub instead of an EventDispatcher; kind 2 and kind -1 both build an
            // IamController.
            default: {
                CollectorHub hub = (CollectorHub) this.performanceProvider.get();
                EventDispatcher dispatcher = (EventDispatcher) this.dispatcherProvider.get();
                return new IamController(hub, dispatcher);
            }
        }
    }
}
