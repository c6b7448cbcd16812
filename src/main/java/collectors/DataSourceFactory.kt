package collectors

/**
 * The factory of data sources the collector factories are built with; nothing reads it yet, so it
 * has no members.
 */
class DataSourceFactory
