package reboot;

/**
 * One row of RebootData; an id of 0 lets the table number the row.
 */
public final class RebootData {
    public final long id;
    public final long time;
    public final int reboot;

    public RebootData(long id, long time, int reboot) {
        this.id = id;
        this.time = time;
        this.reboot = reboot;
    }
}
