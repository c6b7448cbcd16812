/*
 * Listens to activity lifecycle events and reports a foreground or background state to the owning
 * InsightCollector. Created and resumed report "Foreground", while paused and destroyed report
 * "Background". The started, stopped and save-state callbacks only pass their arguments to k.f.
 * updateState drops repeats, so a create followed by a resume dispatches once.
 */
package diagnostics;

import Z4.k;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public final InsightCollector owner;

    public ForegroundTracker(InsightCollector owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {
        k.f(activity, "activity");
        InsightCollector.updateState(this.owner, "Foreground");
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        k.f(activity, "activity");
        InsightCollector.updateState(this.owner, "Background");
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        k.f(activity, "activity");
        // Pausing reports Background even when another activity of the same app is about to
        // resume; that resume then flips the state back to Foreground, giving two dispatches.
        InsightCollector.updateState(this.owner, "Background");
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        k.f(activity, "activity");
        InsightCollector.updateState(this.owner, "Foreground");
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
        k.f(activity, "activity");
        k.f(outState, "outState");
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
        k.f(activity, "activity");
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
        k.f(activity, "activity");
    }
}
