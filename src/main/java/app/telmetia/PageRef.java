/*
 * Immutable record of a URL with a width, a height and a timestamp.
 */
package app.telmetia;

public final class PageRef {
    public final long timestamp;
    public final String url;

    public final int width;
    public final int height;

    /**
     * timestamp is the last parameter but the first field.
     */
    public PageRef(final String url, final int width, final int height, final long timestamp) {
        Z4.k.f(url, "url");
        this.timestamp = timestamp;
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
