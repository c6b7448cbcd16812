/*
 * Converts a BigInteger to a byte array of exactly the requested length, either by trimming
 * leading bytes or by left-padding with zeros.
 */
package crypto.keys;

import java.math.BigInteger;

public final class BigIntegerBytes
{
    /**
     * Converts {@code n} to an octet string of length {@code length}.
     */
    public static byte[] toFixedLength(int length,
                                   BigInteger n)
    {
        byte[] bigBytes = n.toByteArray();

        // Too long: keeps the low-order bytes, e.g. length 2 with 65296 (toByteArray gives 00 FF
        // 10) yields FF 10, which also drops the sign byte.
        if (length < bigBytes.length)
        {
            byte[] bytes = new byte[length];
            System.arraycopy(bigBytes, bigBytes.length - length, bytes, 0, length);
            return bytes;
        }
        else if (length > bigBytes.length)
        {
            byte[] bytes = new byte[length];
            System.arraycopy(bigBytes, 0, bytes, length - bigBytes.length, bigBytes.length);
            return bytes;
        }

        // An equal length returns the toByteArray array itself.
        return bigBytes;
    }
}
