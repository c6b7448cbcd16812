/*
 * Holds an int array of exponents and compares by content: two vectors are equal when
 * Arrays.equals finds the same length and the same value in each position, whatever the array
 * identity.
 */
package app.math.field;

import java.util.Arrays;

public final class ExponentVector {
    public final int[] exponents;

    public ExponentVector(int[] exponents) {
        // keep a private copy of the caller's array
        this.exponents = cb.e_2.f(exponents);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExponentVector)) {
            return false;
        }
        int[] thatExponents = ((ExponentVector) other).exponents;
        return Arrays.equals(this.exponents, thatExponents);
    }

    public final int hashCode() {
        return cb.e_2.u(this.exponents);
    }
}
