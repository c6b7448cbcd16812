/*
 * Contract for a named location backend that streams reports for given criteria, fetches one fresh
 * report in a suspending call, and says whether it can currently run.
 */
package location2;

import kotlin.coroutines.Continuation;

public interface LocationSource2 {
    String getName();

    kotlinx.coroutines.flow.Flow<LocationReport> observeLocation(LocationCriteria criteria);

    Object getFreshLocation(LocationCriteria criteria, Continuation<? super LocationReport> continuation);

    boolean isAvailable();
}
