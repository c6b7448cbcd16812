// Stands for R8's outlined step of a Kotlin data class hashCode (R8 name p5.y_2):
// i(h, 31, v) = (h + v.hashCode()) * 31 for a Long property v; and of the compound key hash write
// of a Compose layout node: s(hash, composer, hash, setter) remembers the hash and applies it.
package p5;

public final class y_2 {
    private y_2() {
    }

    public static int i(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static void s(int remembered, R.o_2 composer, int applied, C0.h_2 setter) {
        composer.c.updateRememberedValue(remembered);
        composer.c.apply(applied, setter);
    }
}
