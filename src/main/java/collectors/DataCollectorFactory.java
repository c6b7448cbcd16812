/*
 * Holds one RateLimiter as its dataSource, fixed at construction.
 */
package collectors;

import limits.RateLimiter;

public final class DataCollectorFactory {
    public final RateLimiter dataSource;

    public DataCollectorFactory(RateLimiter rateLimiter0) {
        this.dataSource = rateLimiter0;
    }
}
