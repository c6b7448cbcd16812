package app.telmetia;

/**
 * One row of StorageUsageRaw: total and free bytes of the system and internal storage at time.
 */
public final class StorageUsageEntity {
    public final long time;
    public final long systemTotal;
    public final long systemFree;
    public final long internalTotal;
    public final long internalFree;

    public StorageUsageEntity(long time, long systemTotal, long systemFree, long internalTotal, long internalFree) {
        this.time = time;
        this.systemTotal = systemTotal;
        this.systemFree = systemFree;
        this.internalTotal = internalTotal;
        this.internalFree = internalFree;
    }
}
