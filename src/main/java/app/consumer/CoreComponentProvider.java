/*
 * Builds either a ConsumerDiedHandler or a ConsumerManager on each get(), calling the stored
 * providers' get() every time. The handler mode nests a second CoreComponentProvider as its
 * delegate, and that delegate's get() supplies the ConsumerManager.
 */
package app.consumer;

import app.di.FeatureHolder;
import inject.DependencyFactory;
import ixlavex.helpers.LastRequestRecorder;
import providers.DependencyProvider;
import subscriptions.ConsumerManager;
import subscriptions.ConsumerMap;

public final class CoreComponentProvider implements DependencyFactory {
    // 0 builds the consumer-died handler, 1 builds the subscription controller
    public final int switching_field;
    public final DependencyProvider $this$CoreComponent_delegate;
    public final DependencyProvider xtsApplicationProvider;
    public final DependencyProvider consumersMapProvider;

    /**
     * Mode 0. factory0 must build a ConsumerManager, since get() casts its result to one;
     * provider0 then supplies the ConsumerMap and provider1 the FeatureHolder.
     */
    public CoreComponentProvider(CoreComponentProvider factory0, DependencyProvider provider0, DependencyProvider provider1) {
        this.switching_field = 0;
        this.$this$CoreComponent_delegate = factory0;
        this.xtsApplicationProvider = provider0;
        this.consumersMapProvider = provider1;
    }

    @Override
    public final Object get() {
        switch(this.switching_field) {
            case 0: {
                return new ConsumerDiedHandler(((ConsumerManager)((CoreComponentProvider)this.$this$CoreComponent_delegate).get()), ((ConsumerMap)this.xtsApplicationProvider.get()), ((FeatureHolder)this.consumersMapProvider.get()));
            }
            default: {
                // Mode 1 reads the providers in constructor order: FeatureHolder first, then
                // ConsumerMap, then the delegate field.
                return new ConsumerManager(((FeatureHolder)this.xtsApplicationProvider.get()), ((ConsumerMap)this.consumersMapProvider.get()), ((LastRequestRecorder)this.$this$CoreComponent_delegate.get()));
            }
        }
    }

    /**
     * Mode 1. provider2 supplies the LastRequestRecorder.
     */
    public CoreComponentProvider(DependencyProvider provider0, DependencyProvider provider1, DependencyProvider provider2) {
        this.switching_field = 1;
        this.xtsApplicationProvider = provider0;
        this.consumersMapProvider = provider1;
        this.$this$CoreComponent_delegate = provider2;
    }
}
