package checksum;

/**
 * The 16-bit checksum of a COMM1 frame. The sender computes it over the whole frame with the
 * checksum slot of the header still zero and writes it into the high half of that slot; the
 * receiver zeroes the slot again and compares.
 */
public final class Checksum {
    private Checksum() {
    }

    /**
     * Ones' complement sum of the bytes from start, taken as big-endian 16-bit words (an odd last
     * byte is the high half of a word), folded to 16 bits and inverted.
     */
    public static short compute(int start, byte[] bytes, int length) {
        int sum = 0;
        int end = start + length;
        for (int i = start; i < end; i += 2) {
            int word = (bytes[i] & 255) << 8;
            if (i + 1 < end) {
                word |= bytes[i + 1] & 255;
            }
            sum += word;
            sum = (sum & 0xffff) + (sum >>> 16);
        }
        return (short) ~sum;
    }
}
