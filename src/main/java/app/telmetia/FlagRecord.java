/*
 * Immutable record of an id with two boolean flags.
 */
package app.telmetia;

public final class FlagRecord {
    public final long id;
    public final boolean enabled;
    public final boolean active;

    /**
     * Parameter on sets field enabled, and parameter enabled sets field active.
     */
    public FlagRecord(long value, boolean on, boolean enabled) {
        this.id = value;
        this.enabled = on;
        this.active = enabled;
    }
}
