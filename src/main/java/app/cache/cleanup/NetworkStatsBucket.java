/*
 * Immutable record of one network usage bucket for an app UID: its time range, received and
 * transmitted bytes, and roaming state. Equality and hashing cover all six fields, so identical
 * buckets from either reader compare equal.
 */
package app.cache.cleanup;

public final class NetworkStatsBucket {
    /** App UID */
    public final int uid;
    /** Start of the bucket's time range, in milliseconds since the epoch. */
    public final long startTimeStamp;
    /** End of the bucket's time range, in milliseconds since the epoch. */
    public final long endTimeStamp;

    /** Bytes received. */
    public final long rxBytes;
    /** Bytes transmitted. */
    public final long txBytes;

    /** Roaming state of the bucket. */
    public final int roaming;

    /**
     * Parameters come in the order start, uid, end, roaming, rx, tx, which differs from field
     * order. Swapping two arguments of the same type would silently mix start with end, uid with
     * roaming, or rx with tx.
     */
    public NetworkStatsBucket(final long startTimeStamp, final int uid, final long endTimeStamp, final int roaming,
                              final long rxBytes, final long txBytes) {
        this.uid = uid;
        this.startTimeStamp = startTimeStamp;
        this.endTimeStamp = endTimeStamp;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.roaming = roaming;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o)
            return true;

        if (!(o instanceof NetworkStatsBucket))
            return false;

        final NetworkStatsBucket that = (NetworkStatsBucket) o;
        if (this.uid != that.uid)
            return false;
        if (this.startTimeStamp != that.startTimeStamp)
            return false;
        if (this.endTimeStamp != that.endTimeStamp)
            return false;
        if (this.rxBytes != that.rxBytes)
            return false;
        if (this.txBytes != that.txBytes)
            return false;
        if (this.roaming != that.roaming)
            return false;

        return true;
    }

    /**
     * Folds uid, start, end, rx, tx and roaming in that order with multiplier 31, matching the
     * fields equals compares.
     */
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(uid);
        result = result * 31 + Long.hashCode(startTimeStamp);
        result = result * 31 + Long.hashCode(endTimeStamp);
        result = result * 31 + Long.hashCode(rxBytes);
        result = result * 31 + Long.hashCode(txBytes);
        result = result * 31 + Integer.hashCode(roaming);
        return result;
    }

    @Override
    public final String toString() {
        return "NetworkStatsBucket(uid=" + uid + ", startTimeStamp=" + startTimeStamp + ", endTimeStamp=" +
                endTimeStamp + ", rxBytes=" + rxBytes + ", txBytes=" + txBytes + ", roaming=" + roaming + ")";
    }
}
