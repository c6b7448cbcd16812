/*
 * Callable reference to LocationProvider.getLocationFlow, shared as locationFlowRef, so the call
 * can be passed around as a two-argument function of a provider and its criteria.
 */
package app.location;

import functions.Function2;

import jvm.FunctionReference;
import jvm.Intrinsics;

public final class LocationFlowReference extends FunctionReference implements Function2 {
    public static final LocationFlowReference locationFlowRef = new LocationFlowReference(2, LocationProvider.class, "getLocationFlow", "getLocationFlow(Lnet/quaritor/talrovex/providers/location/LocationCriteria;)Lkotlinx/coroutines/flow/Flow;", 0);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LocationProvider centralProvider = (LocationProvider) obj;
        LocationCriteria criteria = (LocationCriteria) obj2;
        // Only the provider is null-checked; criteria go through as given, null included.
        Intrinsics.checkNotNullParameter(centralProvider, "p0");
        return centralProvider.getLocationFlow(criteria);
    }

    public LocationFlowReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
