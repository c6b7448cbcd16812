/*
 * Immutable value holding an RSSI reading, a distance, the int fields labelRes and statusRes, and
 * an accuracy, with equality checked field by field.
 */
package app.finder;

public final class ProximityInfo {
    public final int rssi;
    public final double distance;
    public final int labelRes;
    public final int statusRes;
    public final double accuracy;

    public ProximityInfo(int rssi, double distance, int labelRes, int statusRes, double accuracy) {
        this.rssi = rssi;
        this.distance = distance;
        this.labelRes = labelRes;
        this.statusRes = statusRes;
        this.accuracy = accuracy;
    }

    /**
     * Doubles are compared with Double.compare, so two NaN values count as equal while 0.0 and
     * -0.0 do not. This matches Double.hashCode in hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProximityInfo)) {
            return false;
        } else {
            ProximityInfo info = (ProximityInfo) other;
            if (this.rssi != info.rssi) {
                return false;
            } else if (Double.compare(this.distance, info.distance) != 0) {
                return false;
            } else if (this.labelRes != info.labelRes) {
                return false;
            } else if (this.statusRes != info.statusRes) {
                return false;
            } else {
                return Double.compare(this.accuracy, info.accuracy) == 0;
            }
        }
    }

    /**
     * Each field's hash is folded in with a multiply-by-31 step, in declaration order. Every field
     * that equals compares is hashed, so equal objects give equal hashes.
     */
    @Override
    public final int hashCode() {
        return (((Integer.hashCode(this.rssi) * 31 + Double.hashCode(this.distance)) * 31 + Integer.hashCode(this.labelRes)) * 31 + Integer.hashCode(this.statusRes)) * 31 + Double.hashCode(this.accuracy);
    }

    /**
     * Lists all five fields by name, in declaration order.
     */
    @Override
    public final String toString() {
        return "ProximityInfo(rssi=" + this.rssi + ", distance=" + this.distance + ", labelRes=" + this.labelRes + ", statusRes=" + this.statusRes + ", accuracy=" + this.accuracy + ")";
    }
}
