package app.telmetia;

/**
 * One row of MabsBatteryRaw: current sums and sample counts of one battery up to time.
 */
public final class MabsBatteryRaw {
    public final long time;
    public final int batteryId;
    public final int level;
    public final long sumChargeCurrent;
    public final long sumDischargeCurrent;
    public final int chargeCount;
    public final int dischargeCount;
    public final int voltage;
    public final int temp;

    public MabsBatteryRaw(long time, int batteryId, int level, long sumChargeCurrent, long sumDischargeCurrent, int chargeCount, int dischargeCount, int voltage, int temp) {
        this.time = time;
        this.batteryId = batteryId;
        this.level = level;
        this.sumChargeCurrent = sumChargeCurrent;
        this.sumDischargeCurrent = sumDischargeCurrent;
        this.chargeCount = chargeCount;
        this.dischargeCount = dischargeCount;
        this.voltage = voltage;
        this.temp = temp;
    }
}
