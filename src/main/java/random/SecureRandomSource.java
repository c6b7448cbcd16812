/*
 * Fills byte ranges from one SecureRandom while holding the instance's monitor. A request covering
 * a whole array is filled directly. A partial range is generated into a scratch buffer that grows
 * to the largest len seen, and then its first len bytes are copied into place.
 */
package random;

import java.security.SecureRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class wraps JDK SecureRandom class adding proper synchronization.
 */
public final class SecureRandomSource implements RandomSource {
    public static final Logger LOG = LoggerFactory.getLogger(SecureRandomSource.class);
    public final SecureRandom random;

    public SecureRandomSource() {
        LOG.info("Creating new SecureRandom.");
        // The time taken to create the SecureRandom is measured and logged at debug level.
        final long t1 = System.currentTimeMillis();
        random = new SecureRandom();
        final long t2 = System.currentTimeMillis();
        LOG.debug("Random creation took {} ms", t2 - t1);
    }

    /**
     * Starts at 16 bytes, is shared by all calls and is only touched while the monitor is held.
     */
    public byte[] buffer = new byte[16];

    @Override
    public void fill(byte[] out, int offset, int len) {
        synchronized (this) {
            if (offset == 0 && len == out.length) {
                random.nextBytes(out);
            } else {
                // Re-enters the monitor this thread already holds, which Java allows.
                synchronized (this) {
                    if (len > buffer.length) {
                        buffer = new byte[len];
                    }
                    // The whole buffer is regenerated even when len is smaller than it.
                    random.nextBytes(buffer);
                    System.arraycopy(buffer, 0, out, offset, len);
                }
            }
        }
    }

}
