package location2;

import kotlin.coroutines.Continuation;

/**
 * getFreshLocation may yield null when the source is unavailable.
 */
public interface LocationSource2 {
    String getName();

    u6.g_2 observeLocation(LocationCriteria criteria);

    Object getFreshLocation(Continuation continuation, LocationCriteria criteria);

    boolean isAvailable();
}
