/*
 * Factory whose get builds a new object on every call, chosen by the kind fixed at construction.
 * Kind 0 gives a FeatureHolder with an empty item list, 1 a ConsumerMap, 2 a LastRequestRecorder,
 * and any other value an EventDispatcher.
 */
package app.di;

import subscriptions.ConsumerMap;

import metrics.EventDispatcher;

import inject.Factory;

import java.util.ArrayList;

import ixlavex.helpers.LastRequestRecorder;

public final class SwitchProvider implements Factory
{
    public final int kind;

    public SwitchProvider(int i)
    {
        this.kind = i;
    }

    @Override
    public final Object get()
    {
        switch(this.kind)
        {
            case 0:
                FeatureHolder featurelocator = new FeatureHolder();
                // Only items is set here. context stays null, so getContext throws until it is
                // assigned.
                featurelocator.items = new ArrayList();
                return featurelocator;
            case 1:
                return new ConsumerMap();
            case 2:
                return new LastRequestRecorder();
            default:
                return new EventDispatcher();
        }
    }
}
