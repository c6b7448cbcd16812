package app.cache.cleanup;

/**
 * The two network-stats queries: per-app totals over the range, or per-app buckets.
 */
public enum StatsQueryType {
    APP_SUMMARY,
    APP_DETAILS
}
