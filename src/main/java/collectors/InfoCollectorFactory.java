/*
 * Holds a single ServiceHolder as its infoSource, set once in the constructor.
 */
package collectors;

import app.holder.ServiceHolder;

public final class InfoCollectorFactory {
    public final ServiceHolder infoSource;

    public InfoCollectorFactory(ServiceHolder serviceHolder0) {
        this.infoSource = serviceHolder0;
    }
}
