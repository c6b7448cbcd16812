/*
 * Pairs a Constant coefficient with an ExponentVector as one Term; two monomials are equal only
 * when both parts are equal.
 */
package app.math.field;

import java.math.BigInteger;

public final class Monomial implements Term {
    public final Constant coefficient;
    public final ExponentVector exponentVector;

    public Monomial(Constant coefficient, ExponentVector exponentVector) {
        this.coefficient = coefficient;
        this.exponentVector = exponentVector;
    }

    @Override // app.math.field.Term
    public final int getDegree() {
        int[] iArr = this.exponentVector.exponents;
        int result = this.coefficient.getDegree();
        // Constant.getDegree() always returns 1, so this reads the last exponent: for {2, 0, 3}
        // the index is 3 - 1 = 2, giving 3; an empty array gives index -1 and throws
        // ArrayIndexOutOfBoundsException.
        return iArr[iArr.length - result];
    }

    @Override // app.math.field.Term
    public final BigInteger getCoefficient() {
        return this.coefficient.value;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Monomial)) {
            return false;
        }
        Monomial that = (Monomial) other;
        return this.coefficient.equals(that.coefficient) && this.exponentVector.equals(that.exponentVector);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int e = cb.e_2.u(this.exponentVector.exponents);
        // The vector hash is rotated by 16 bits before the XOR, so its halves swap: 0x00010002
        // becomes 0x00020001.
        return this.coefficient.value.hashCode() ^ ((e << 16) | (e >>> 16));
    }
}
