/*
 * Holds one static Z.c_2 built from TalroVexSurfaceContent.batteryMetricContent at class load.
 */
package app.adminmode;

public abstract class BatteryMetricHolder {
    public static final Z.c_2 batteryMetricKey = new Z.c_2(TalroVexSurfaceContent.batteryMetricContent, 1443541041, false);
}
