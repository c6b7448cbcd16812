/*
 * Gives static access to the FeatureApi held in FeatureHolder's shared value, and to a kind-0
 * SwitchProvider that builds FeatureHolder instances.
 */
package app.di;

import feature.FeatureApi;

import runtime.Checks;

public abstract class ServiceLocator
{
    public static final SwitchProvider factory = new SwitchProvider(0);

    public static FeatureApi obtain()
    {
        Object v = FeatureHolder.lazyFactory.getValue();
        Checks.checkExpression(v, "getValue(...)");
        return (FeatureApi)v;
    }
}
