/*
 * Holds a context and an item list that are assigned after construction, plus a shared static
 * value built by ComposeHelper.lazyOf from ProviderFactory.instance. getContext returns the
 * context or throws when it has not been set yet.
 */
package app.di;

import android.content.Context;

import basics.ServiceConfig;

import java.util.ArrayList;

import runtime.Checks;

import support.ComposeHelper;

public final class FeatureHolder
{
    /**
     * ServiceLocator.obtain reads this value and casts it to FeatureApi.
     */
    public static final ServiceConfig lazyFactory = ComposeHelper.lazyOf(ProviderFactory.instance);
    public Context context;
    public ArrayList items;

    // Reports the feature property as not yet initialized
    public static void throwFeatureMissing()
    {
        Checks.throwUninitialized("iFeature");
        throw null;
    }

    public final Context getContext()
    {
        // The context is null until something assigns it, so callers must set it before reading.
        Context c = this.context;
        if(c != null)
            return c;
        Checks.throwUninitialized("context");
        throw null;
    }
}
