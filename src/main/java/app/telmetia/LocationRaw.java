package app.telmetia;

/**
 * One row of LocationRaw: a fix from provider at time, accuracy in metres.
 */
public final class LocationRaw {
    public final long time;
    public final String provider;
    public final double lat;
    public final double lon;
    public final float accuracy;

    public LocationRaw(long time, String provider, double lat, double lon, float accuracy) {
        Z4.k.f(provider, "provider");
        this.time = time;
        this.provider = provider;
        this.lat = lat;
        this.lon = lon;
        this.accuracy = accuracy;
    }
}
