package location2

import com.google.android.gms.location.Priority

/**
 * The fused priority for the criteria's accuracy: HIGH 100, BALANCED 102, LOW 104, the values
 * LocationUtils.accuracyToPriority gives.
 */
fun LocationCriteria.toPriority(): Int =
    when (accuracy!!) {
        Accuracy.HIGH -> Priority.PRIORITY_HIGH_ACCURACY
        Accuracy.BALANCED -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
        Accuracy.LOW -> Priority.PRIORITY_LOW_POWER
    }
