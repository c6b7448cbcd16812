/*
 * Immutable value holding total and free byte counts for internal and system storage. Equality and
 * hashing cover all four fields, so equal snapshots can be detected or used as map keys.
 */
package app.cache.cleanup;

public final class FileSystemStats {
    /** Total storage bytes of the internal storage */
    public final long internalTotal;
    /** Free storage bytes of the internal storage */
    public final long internalFree;

    /** Total storage bytes of the system storage */
    public final long systemTotal;
    /** Free storage bytes of the system storage */
    public final long systemFree;

    /**
     * Arguments follow field order: internal total, internal free, system total, system free;
     * nothing checks that free is at most total.
     */
    public FileSystemStats(final long internalTotal, final long internalFree, final long systemTotal, final long systemFree) {
        this.internalTotal = internalTotal;
        this.internalFree = internalFree;
        this.systemTotal = systemTotal;
        this.systemFree = systemFree;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o)
            return true;

        if (!(o instanceof FileSystemStats))
            return false;

        final FileSystemStats that = (FileSystemStats) o;
        if (this.internalTotal != that.internalTotal)
            return false;
        if (this.internalFree != that.internalFree)
            return false;
        if (this.systemTotal != that.systemTotal)
            return false;
        if (this.systemFree != that.systemFree)
            return false;

        return true;
    }

    /**
     * Combines the four Long.hashCode values with multiplier 31 in field order. Long.hashCode
     * folds the high and low 32 bits, so an object with all fields 0 hashes to 0, and equal
     * objects always hash alike.
     */
    @Override
    public final int hashCode() {
        int result = Long.hashCode(internalTotal);
        result = result * 31 + Long.hashCode(internalFree);
        result = result * 31 + Long.hashCode(systemTotal);
        result = result * 31 + Long.hashCode(systemFree);
        return result;
    }

    @Override
    public final String toString() {
        return "FileSystemStats(internalTotal=" + internalTotal +
                ", internalFree=" + internalFree +
                ", systemTotal=" + systemTotal +
                ", systemFree=" + systemFree +
                ')';
    }
}
