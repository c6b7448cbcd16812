/*
 * Immutable record of a URL session with start time, duration, byte count and expiry.
 */
package app.telmetia;

public final class SessionRecord {
    public final long start;
    public final String url;
    public final long duration;
    public final long bytes;
    public final long expiry;

    /**
     * url comes first in the parameters, although start is the first field.
     */
    public SessionRecord(String url, long start, long duration, long bytes, long expiry) {
        Z4.k.f(url, "url");
        this.start = start;
        this.url = url;
        this.duration = duration;
        this.bytes = bytes;
        this.expiry = expiry;
    }
}
