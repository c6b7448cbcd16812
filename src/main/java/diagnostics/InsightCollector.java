/*
 * Reports the app's foreground or background state as the lastOpened metric through an
 * EventDispatcher. The constructor registers a ForegroundTracker on the Application, and that
 * tracker calls updateState on lifecycle changes; start and stop do nothing.
 */
package diagnostics;

import Z4.k;

import android.app.Application;
import android.content.Context;

import collector.Collector;

import metrics.EventDispatcher;
import metrics.MetricDefinitions;

import org.jetbrains.annotations.NotNull;

public final class InsightCollector implements Collector {

    public String state;
    public final EventDispatcher dispatcher;

    public InsightCollector(@NotNull EventDispatcher dispatcher, @NotNull Context context) {
        k.f(dispatcher, "dispatcher");
        k.f(context, "context");
        this.dispatcher = dispatcher;
        ForegroundTracker tracker = new ForegroundTracker(this);
        Context appContext = context.getApplicationContext();
        // If the application context is not an Application, no tracker is registered and lifecycle
        // changes never reach updateState.
        Application app = appContext instanceof Application ? (Application) appContext : null;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(tracker);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    public static void updateState(InsightCollector collector, String state) {
        // state starts null, so the first update dispatches. Later calls dispatch only on a
        // change: Foreground, Foreground, Background sends two events.
        if (!state.equals(collector.state)) {
            collector.dispatcher.dispatch(MetricDefinitions.lastOpened, state);
            collector.state = state;
        }
    }
}
