package location2

import java.util.function.BinaryOperator

/**
 * Folds a new report into the last one kept: the newer fix wins, and a fix older than the kept one
 * leaves it in place.
 */
class LocationAccumulator : BinaryOperator<LocationReport?> {
    override fun apply(kept: LocationReport?, incoming: LocationReport?): LocationReport? =
        when {
            kept == null -> incoming
            incoming == null -> kept
            incoming.location.time < kept.location.time -> kept
            else -> incoming
        }
}
