/*
 * Wraps one BigInteger as a Term whose coefficient is that number and whose degree is always 1;
 * equals and hashCode both go by the wrapped value alone.
 */
package app.math.field;

import java.math.BigInteger;

public final class Constant implements Term {
    public final BigInteger value;

    public Constant(BigInteger value) {
        this.value = value;
    }

    @Override // app.math.field.Term
    public final int getDegree() {
        // Monomial.getDegree() subtracts this 1 from the exponent count to index the last
        // exponent.
        return 1;
    }

    @Override // app.math.field.Term
    public final BigInteger getCoefficient() {
        return this.value;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Constant)) {
            return false;
        }
        Constant that = (Constant) other;
        BigInteger that2 = that.value;
        return this.value.equals(that2);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.value.hashCode();
    }
}
