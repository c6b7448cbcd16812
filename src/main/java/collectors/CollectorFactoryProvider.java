/*
 * A dependency factory with two modes chosen by switching_field: mode 0 assembles
 * CollectorFactories, and any other value assembles a ComponentService. The four providers arg$1
 * to arg$4 are read in order on each get() call, and each call builds a new object.
 */
package collectors;

import app.di.FeatureHolder;
import components.ComponentRegistry;
import components.ComponentService;
import components.ComponentSettings;
import components.InstanceHolder;
import inject.DependencyFactory;
import platform.PlatformServices;
import providers.DependencyProvider;

public final class CollectorFactoryProvider implements DependencyFactory {
    // 0 builds the collector factories, any other value builds the component service
    public final int switching_field;
    public final DependencyProvider arg$1;
    public final DependencyProvider arg$2;
    public final DependencyProvider arg$3;
    public final DependencyProvider arg$4;

    public CollectorFactoryProvider(DependencyProvider provider0, DependencyProvider provider1, DependencyProvider provider2, DependencyProvider provider3, int $completion) {
        super();
        this.switching_field = $completion;
        this.arg$1 = provider0;
        this.arg$2 = provider1;
        this.arg$3 = provider2;
        this.arg$4 = provider3;
    }

    @Override
    public final Object get() {
        switch(this.switching_field) {
            case 0: {
                // Mode 0 reads the first three providers as InstanceHolders and takes their stored
                // instance without calling get(); only arg$4 is called. A provider of any other
                // class fails the cast with ClassCastException.
                DataSourceFactory object6 = (DataSourceFactory)((InstanceHolder)this.arg$1).instance;
                SchemaCollectorFactory object7 = (SchemaCollectorFactory)((InstanceHolder)this.arg$2).instance;
                InfoCollectorFactory object8 = (InfoCollectorFactory)((InstanceHolder)this.arg$3).instance;
                DataCollectorFactory object9 = (DataCollectorFactory)((DependencyFactory)this.arg$4).get();
                return new CollectorFactories(object6, object7, object8, object9);
            }
            default: {
                // The component service instead calls get() on all four providers, in order:
                // FeatureHolder, ComponentRegistry, ComponentSettings, PlatformServices.
                FeatureHolder featureHolder0 = (FeatureHolder)this.arg$1.get();
                ComponentRegistry componentRegistry0 = (ComponentRegistry)this.arg$2.get();
                ComponentSettings componentSettings0 = (ComponentSettings)this.arg$3.get();
                PlatformServices platformServices0 = (PlatformServices)this.arg$4.get();
                return new ComponentService(featureHolder0, componentRegistry0, componentSettings0, platformServices0);
            }
        }
    }
}
