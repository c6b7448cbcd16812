package location2;

/**
 * Accuracy of a location request, best first; LocationUtils.accuracyToPriority maps the ordinals
 * to the fused provider's priorities 100 (high accuracy), 102 (balanced power) and 104 (low power).
 */
public enum Accuracy {
    HIGH,
    BALANCED,
    LOW
}
