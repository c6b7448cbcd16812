package app.adminmode;

/**
 * Progress of a TableDataLoader run: LOADING while the query runs, LOADED_NULL for a table name
 * it does not know, LOADED once the columns and rows are published.
 */
public enum LoadState {
    LOADING,
    LOADED_NULL,
    LOADED
}
