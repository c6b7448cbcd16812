/*
 * a() returns a value chosen by kind. Kinds 0, 3 and every other value give fixed status strings.
 * Kind 2 gives a message naming LocationManager2's current provider. Kind 1 gives a FlowDispatcher
 * over a flow built from LocationManager2.providers, paired with a fresh LocationFetchLambda.
 */
package app.battery3;

import app.battery.FlowWrapper;
import app.sensor.FlowDispatcher;
import location2.LocationFetchLambda;
import location2.LocationManager2;
import u6.g0_2;

/**
 * Supplies a log message or the provider flow, chosen by {@link #kind}.
 */
public final class MessageSupplier implements Y4.a_2 {
    public final int kind;

    public MessageSupplier(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                return "Battery sharing stopped";
            }
            case 1: {
                final g0_2 providers = LocationManager2.providers;
                final u6.g_2 flow = u6.n_2.l(new FlowWrapper(providers, 7));
                final LocationFetchLambda fetchLambda = new LocationFetchLambda(2, null);
                return new FlowDispatcher(flow, 4, fetchLambda);
            }
            case 2: {
                // getName is read on each call, so the message names whatever provider is current
                // when a() runs.
                return "Best provider selected: ".concat(LocationManager2.INSTANCE.getName());
            }
            case 3: {
                return "Location sharing started";
            }
            // Any kind outside 0 to 3 yields the location-sharing-stopped message.
            default: {
                return "Location sharing stopped";
            }
        }
    }
}
