package app.telmetia;

/**
 * One row of BatteryRaw: the battery state read at time.
 */
public final class BatteryRaw {
    public final long time;
    public final int level;
    public final int health;
    public final int temperature;
    public final int plugged;
    public final int status;
    public final long estimatedCapacity;
    public final int estimationAccuracy;
    public final boolean isBatteryPresent;

    public BatteryRaw(long time, int level, int health, int temperature, int plugged, int status, long estimatedCapacity, int estimationAccuracy, boolean isBatteryPresent) {
        this.time = time;
        this.level = level;
        this.health = health;
        this.temperature = temperature;
        this.plugged = plugged;
        this.status = status;
        this.estimatedCapacity = estimatedCapacity;
        this.estimationAccuracy = estimationAccuracy;
        this.isBatteryPresent = isBatteryPresent;
    }
}
