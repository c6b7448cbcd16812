// Stands for R8's outlined step of a Kotlin data class hashCode (R8 name p5.y_2):
// i(h, 31, v) = (h + v.hashCode()) * 31 for a Long property v.
package p5;

public final class y_2 {
    private y_2() {
    }

    public static int i(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
