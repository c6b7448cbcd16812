package random;

/**
 * Interface for bulk filling of byte arrays with random bytes.
 */
public interface RandomSource {
    /**
     * Fills len random bytes into out, starting at offset.
     */
    void fill(byte[] out, int offset, int len);
}
