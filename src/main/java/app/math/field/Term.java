/*
 * Exposes a term's coefficient as a BigInteger and its degree as an int.
 */
package app.math.field;

import java.math.BigInteger;

public interface Term {
    BigInteger getCoefficient();

    int getDegree();
}
