package app.devices;

/**
 * The hunt's status of a device, shown as the map's tags and as the colour of this device's marker
 * (MapApp.updateHuntDeviceLocation); a distance's band is support.MapSteps.statusForDistance. The
 * colours are chosen here (the first commit's are not in the tree).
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
}
