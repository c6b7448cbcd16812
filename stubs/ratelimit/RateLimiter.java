// Stands in for a library class R8 merged under the readable name ratelimit.RateLimiter, built
// with a size; ConfigRepository's no-argument form only holds it.
package ratelimit;

public class RateLimiter {
    public final int size;

    public RateLimiter(int size) {
        this.size = size;
    }
}
