package app.devices;

/**
 * The hunt's status of a device, shown as the map's tags and as the colour of this device's marker
 * (MapApp.updateHuntDeviceLocation). The bands by distance are the first commit's (under 7 m very
 * close, under 10 m close, else distant: ViewUtilsBase.trackedWebScreen); the colours are chosen
 * here (the first commit's are not in the tree).
 */
public enum DeviceStatus {
    MISSING(0xFFD32F2F),
    VERY_CLOSE(0xFF2E7D32),
    CLOSE(0xFFF9A825),
    DISTANT(0xFF1565C0);

    /** ARGB. */
    public final int color;

    DeviceStatus(int color) {
        this.color = color;
    }

    /** The band of a distance in metres; null when the distance is unknown. */
    public static DeviceStatus forDistance(Double meters) {
        if (meters == null) {
            return null;
        }
        return meters < 7.0 ? VERY_CLOSE : meters < 10.0 ? CLOSE : DISTANT;
    }
}
