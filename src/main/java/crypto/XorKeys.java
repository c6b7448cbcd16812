package crypto;

/**
 * Multipliers of the COMM1 body scrambling (location2.LocationUtils.xorDecode): byte i of a body
 * is XORed with the seed byte ^ (i * bytes[i % 7]). The table the first commit was built with is
 * not in the tree; this one is the project's, and both ends of a link must use the same.
 */
public final class XorKeys {
    public static final byte[] bytes = {0x1D, 0x3B, 0x57, 0x71, 0x0F, 0x65, 0x29};

    private XorKeys() {
    }
}
