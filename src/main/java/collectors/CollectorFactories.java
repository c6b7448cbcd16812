/*
 * Bundles the schema, info and event-data collector factories into one holder, each set once in
 * the constructor. All four constructor arguments go through Checks.checkNotNullParameter before
 * any field is set.
 */
package collectors;

import runtime.Checks;

public final class CollectorFactories {
    public final DataCollectorFactory eventDataCollectorFactory;
    public final InfoCollectorFactory infoCollectorFactory;
    /**
     * Holds the SchemaCollectorFactory argument.
     */
    public final SchemaCollectorFactory selector;

    public CollectorFactories(DataSourceFactory dataCollectorFactory0, SchemaCollectorFactory schemaCollectorFactory0, InfoCollectorFactory infoCollectorFactory0, DataCollectorFactory eventDataCollectorFactory0) {
        Checks.checkNotNullParameter(dataCollectorFactory0, "dataCollectorFactory");
        Checks.checkNotNullParameter(schemaCollectorFactory0, "schemaCollectorFactory");
        Checks.checkNotNullParameter(infoCollectorFactory0, "infoCollectorFactory");
        Checks.checkNotNullParameter(eventDataCollectorFactory0, "eventDataCollectorFactory");
        this.selector = schemaCollectorFactory0;
        this.infoCollectorFactory = infoCollectorFactory0;
        this.eventDataCollectorFactory = eventDataCollectorFactory0;
    }
}
