/*
 * While started, installs an ExceptionHandlerWrapper as the process-wide default
 * uncaught-exception handler, and on stop puts back the default that was in place when the
 * collector was built.
 */
package diagnostics;

import Z4.k;

import android.content.Context;

import collector.Collector;

import metrics.EventDispatcher;

import net.quaritor.talrovex.utils.ExceptionHandlerWrapper;

import org.jetbrains.annotations.NotNull;

public final class CrashCollector implements Collector {

    public final EventDispatcher dispatcher;
    public final Thread.UncaughtExceptionHandler previousHandler;
    public final ExceptionHandlerWrapper handler;

    public CrashCollector(@NotNull EventDispatcher dispatcher, @NotNull Context context) {
        k.f(dispatcher, "dispatcher");
        k.f(context, "context");
        this.dispatcher = dispatcher;
        // The previous default is captured here rather than in start, so stop restores the handler
        // present at construction even if another was installed in between.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.handler = new ExceptionHandlerWrapper(this, 1);
    }

    @Override
    public void start() {
        Thread.setDefaultUncaughtExceptionHandler(this.handler);
    }

    @Override
    public void stop() {
        Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
    }
}
