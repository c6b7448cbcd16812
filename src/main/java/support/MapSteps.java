package support;

import app.devices.DeviceStatus;
import lib.base.TableDefinition;

/**
 * The two steps of the hunt's map that R8 put into support.ComposeHelper (MapViewModel,
 * MapWebViewClient and HuntLocationUpdate call them there): ComposeHelper's stand-in extends this
 * class, so those calls reach these.
 */
public class MapSteps {
    protected MapSteps() {
    }

    /**
     * A "lat,lng" text as DeviceData.locCoordinates reads it, e.g. "43.6, -79.4" gives (43.6,
     * -79.4); null for null, for anything but two comma parts, or a part that is no number.
     */
    public static TableDefinition parseLatLng(String text) {
        String[] parts = text != null ? text.split(",", -1) : null;
        if (parts == null || parts.length != 2) {
            return null;
        }
        try {
            return new TableDefinition(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The hunt's band of a distance in metres (under 7 m very close, under 10 m close, else
     * distant: ViewUtilsBase.trackedWebScreen); null when the distance is unknown.
     */
    public static DeviceStatus statusForDistance(Double meters) {
        if (meters == null) {
            return null;
        }
        return meters < 7.0 ? DeviceStatus.VERY_CLOSE : meters < 10.0 ? DeviceStatus.CLOSE : DeviceStatus.DISTANT;
    }
}
