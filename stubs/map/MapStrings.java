// Stands in for an R8 string-building outline (map.MapStrings): closeWith = sb + value + suffix.
package map;

public final class MapStrings {
    private MapStrings() {
    }

    public static String closeWith(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
