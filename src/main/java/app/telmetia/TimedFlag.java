/*
 * Immutable record of a level with its time and a boolean flag.
 */
package app.telmetia;

public final class TimedFlag {
    public final long time;
    public final int level;

    public final boolean flagged;

    /**
     * level comes before time in the parameters, the reverse of the field order.
     */
    public TimedFlag(int level, long time, boolean flagged) {
        this.time = time;
        this.level = level;
        this.flagged = flagged;
    }
}
