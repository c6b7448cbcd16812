/*
 * Immutable snapshot of one battery reading, tagged with a device id and a time. The constructor
 * copies its arguments, except that bits of a mask can force estimatedAccuracy and current to
 * fixed defaults. equals and hashCode cover every stored field. toString also reports an
 * isSmartBattery entry that is always false. EMPTY is a shared reading for this device with no
 * data.
 */
package app.battery3;

import app.map.TextUtils;
import app.util.HashUtils;

/**
 * Data class for battery information.
 */
public final class BatteryData {

    /**
     * Built in the static block from DeviceIdentity.deviceId, with time 0, a null capacity and -1
     * in most numeric fields.
     */
    public static final BatteryData EMPTY;
    public final String id;
    public final long time;
    public final boolean isPolled;
    public final int level;
    public final boolean levelChanged;
    public final int plugged;
    public final boolean pluggedChanged;
    public final int health;
    public final int temperature;
    public final int status;
    public final boolean isBatteryPresent;
    public final int voltage;
    public final int chargeCounter;
    public final int estimatedAccuracy;
    public final int current;
    /**
     * Boxed so it can be null, as in EMPTY; hashCode maps null to 0.
     */
    public final Long estimatedCapacity;

    // Bits of defaultsMask select default values: 0x4000 for estimatedAccuracy, 0x10000 for current.
    public BatteryData(final String id, final long time, final boolean isPolled, final int level, final boolean levelChanged, final int plugged, final boolean pluggedChanged, final int health, final int temperature, final int status, final boolean isBatteryPresent, final int voltage, final int chargeCounter, final Long estimatedCapacity, final int estimatedAccuracy, final int current, final int defaultsMask) {
        Z4.k.f(id, "id");
        this.id = id;
        this.time = time;
        this.isPolled = isPolled;
        this.level = level;
        this.levelChanged = levelChanged;
        this.plugged = plugged;
        this.pluggedChanged = pluggedChanged;
        this.health = health;
        this.temperature = temperature;
        this.status = status;
        this.isBatteryPresent = isBatteryPresent;
        this.voltage = voltage;
        this.chargeCounter = chargeCounter;
        this.estimatedCapacity = estimatedCapacity;
        // A set 0x4000 bit forces -1 whatever was passed. For example, mask 0x4000 with
        // estimatedAccuracy 5 stores -1, while mask 0 stores 5.
        this.estimatedAccuracy = ((defaultsMask & 0x4000) != 0x0) ? -1 : estimatedAccuracy;
        // A set 0x10000 bit forces current to 0, independently of the 0x4000 bit.
        this.current = (((defaultsMask & 0x10000) != 0x0) ? 0 : current);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof BatteryData) {
            final BatteryData batteryData = (BatteryData) o;
            // Every stored field takes part, so two readings that differ only in time are unequal.
            // id and estimatedCapacity go through Z4.k.a, and the primitives through ==.
            return Z4.k.a(this.id, batteryData.id) && this.time == batteryData.time && this.isPolled == batteryData.isPolled && this.level == batteryData.level && this.levelChanged == batteryData.levelChanged && this.plugged == batteryData.plugged && this.pluggedChanged == batteryData.pluggedChanged && this.health == batteryData.health && this.temperature == batteryData.temperature && this.status == batteryData.status && this.isBatteryPresent == batteryData.isBatteryPresent && this.voltage == batteryData.voltage && this.chargeCounter == batteryData.chargeCounter && Z4.k.a(this.estimatedCapacity, batteryData.estimatedCapacity) && this.estimatedAccuracy == batteryData.estimatedAccuracy && this.current == batteryData.current;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field that equals compares is folded in with multiplier 31, so equal readings hash
        // alike. Changing the fields that equals checks means changing this chain to match.
        int hash = HashUtils.hashBoolean(HashUtils.hashLong(this.id.hashCode() * 31, 31, this.time), 31, this.isPolled);
        hash = HashUtils.hashBoolean(HashUtils.hashInt(this.level, hash, 31), 31, this.levelChanged);
        hash = HashUtils.hashBoolean(HashUtils.hashInt(this.plugged, hash, 31), 31, this.pluggedChanged);
        hash = HashUtils.hashInt(this.health, hash, 31);
        hash = HashUtils.hashInt(this.temperature, hash, 31);
        hash = HashUtils.hashBoolean(HashUtils.hashInt(this.status, hash, 31), 31, this.isBatteryPresent);
        hash = HashUtils.hashInt(this.voltage, hash, 31);
        hash = HashUtils.hashInt(this.chargeCounter, hash, 31);
        // A null capacity contributes 0 before the multiply.
        hash = (hash + (this.estimatedCapacity == null ? 0 : this.estimatedCapacity.hashCode())) * 31;
        // isSmartBattery is always false
        hash = HashUtils.hashBoolean(HashUtils.hashInt(this.estimatedAccuracy, hash, 31), 31, false);
        // current is added last, with no further multiply.
        return Integer.hashCode(this.current) + hash;
    }

    @Override
    public final String toString() {
        // Fields appear in declaration order, with isSmartBattery printed as false between
        // estimatedAccuracy and current.
        StringBuilder sb = new StringBuilder("BatteryData(id=");
        sb.append(this.id);
        sb.append(", time=");
        sb.append(this.time);
        sb.append(", isPolled=");
        sb.append(this.isPolled);
        sb.append(", level=");
        sb.append(this.level);
        sb.append(", levelChanged=");
        sb.append(this.levelChanged);
        sb.append(", plugged=");
        sb.append(this.plugged);
        sb.append(", pluggedChanged=");
        sb.append(this.pluggedChanged);
        sb.append(", health=");
        sb.append(this.health);
        sb.append(", temperature=");
        sb.append(this.temperature);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", isBatteryPresent=");
        sb.append(this.isBatteryPresent);
        sb.append(", voltage=");
        sb.append(this.voltage);
        sb.append(", chargeCounter=");
        sb.append(this.chargeCounter);
        sb.append(", estimatedCapacity=");
        sb.append(this.estimatedCapacity);
        sb.append(", estimatedAccuracy=");
        sb.append(this.estimatedAccuracy);
        sb.append(", isSmartBattery=");
        sb.append(false);
        sb.append(", current=");
        return TextUtils.build(sb, this.current, ")");
    }

    static {
        final String deviceId = DeviceIdentity.deviceId;
        // 114688 is 0x1C000, which contains both 0x4000 and 0x10000. The 0 and 0 passed for
        // estimatedAccuracy and current therefore become -1 and 0. The 0x8000 bit is not read by
        // the constructor.
        EMPTY = new BatteryData(deviceId, 0L, false, -1, false, -1, false, -1, -1, -1, false, -1, -1, null, 0, 0, 114688);
    }
}
