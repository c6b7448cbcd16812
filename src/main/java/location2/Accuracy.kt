package location2

/**
 * Requested location accuracy, best first; LocationUtils.accuracyToPriority maps the ordinals to
 * the fused priorities 100, 102 and 104.
 */
enum class Accuracy { HIGH, BALANCED, LOW }
