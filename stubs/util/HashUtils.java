// Stands for R8-outlined helpers of Kotlin data classes (hashCode and toString steps).
package util;

public final class HashUtils {
    private HashUtils() {
    }

    /** One hashCode step: adds the float's hash to result, then multiplies. */
    public static int combineHash(float value, int result, int multiplier) {
        return (result + Float.hashCode(value)) * multiplier;
    }

    /** Last toString step: appends the value and the suffix and returns the text. */
    public static String appendLongWithSuffix(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
