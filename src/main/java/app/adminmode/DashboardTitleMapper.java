/*
 * Maps a dashboard name to one of eight strings given at construction. k casts the value to String
 * and switches on the text p6.j_2.G0 returns for it. Any name outside the eight fixed ones returns
 * the original value object unchanged, so callers get their own input back rather than null.
 */
package app.adminmode;

public final class DashboardTitleMapper implements Y4.k {
    public final String appUsage;
    public final String batteryStatus;
    public final String cellular;
    public final String dataUsage;
    public final String mabs;
    public final String smartBattery;
    public final String webAppUsage;
    public final String wifi;

    public DashboardTitleMapper(String smartBattery, String batteryStatus, String dataUsage, String appUsage, String cellular, String wifi, String webAppUsage, String mabs) {
        this.smartBattery = smartBattery;
        this.batteryStatus = batteryStatus;
        this.dataUsage = dataUsage;
        this.appUsage = appUsage;
        this.cellular = cellular;
        this.wifi = wifi;
        this.webAppUsage = webAppUsage;
        this.mabs = mabs;
    }

    @Override
    public final Object k(Object value) {
        String key = (String) value;
        Z4.k.f(key, "dashboard");
        // Java string switch matching is exact and case-sensitive, so "wi-fi" or "Wifi" falls to
        // the default and comes back as given.
        switch (p6.j_2.G0(key).toString()) {
            case "Smart Battery":
                return this.smartBattery;
            case "Battery Status":
                return this.batteryStatus;
            case "Data Usage":
                return this.dataUsage;
            case "App Usage":
                return this.appUsage;
            case "Cellular":
                return this.cellular;
            case "Wi-Fi":
                return this.wifi;
            case "Web App Usage":
                return this.webAppUsage;
            case "MABS":
                return this.mabs;
            default:
                return value;
        }
    }
}
