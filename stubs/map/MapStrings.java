// Stands in for R8 outlines (map.MapStrings): closeWith = sb + value + suffix;
// mixHash(h, s, 31) = (h + s.hashCode()) * 31, a data class hashCode step.
package map;

public final class MapStrings {
    private MapStrings() {
    }

    public static String closeWith(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static int mixHash(int hash, String value, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
