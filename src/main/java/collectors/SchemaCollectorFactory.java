/*
 * Holds a single ServiceHolder as its schemaSource, set once in the constructor.
 */
package collectors;

import app.holder.ServiceHolder;

public final class SchemaCollectorFactory {
    public final ServiceHolder schemaSource;

    public SchemaCollectorFactory(ServiceHolder serviceHolder0) {
        this.schemaSource = serviceHolder0;
    }
}
