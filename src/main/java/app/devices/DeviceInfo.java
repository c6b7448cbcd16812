/*
 * Immutable record of a device: required id, name and group strings, an optional location, an int
 * sId, a manual-add flag and an optional distance. Instances are compared field by field, and copy
 * derives a new one from an existing instance, taking each field either from that instance or from
 * its arguments according to a bit mask.
 */
package app.devices;

import app.map.SessionCoroutine;

import Z4.k;

import hashing.HashUtils;

public final class DeviceInfo {
    public final String id;
    public final String name;
    public final String group;
    public final String location;
    public final int sId;
    public final boolean manuallyAdded;
    public final Double distance;

    public DeviceInfo(String id, String name, String group, String location, int sId, boolean manuallyAdded, Double distance) {
        k.f(id, "id");
        k.f(name, "name");
        k.f(group, "group");
        this.id = id;
        this.name = name;
        this.group = group;
        this.location = location;
        this.sId = sId;
        this.manuallyAdded = manuallyAdded;
        this.distance = distance;
    }
    
    /**
     * A set bit keeps the source value: 2 name, 4 group, 8 location, 16 sId, 64 distance; a clear
     * bit uses the argument. The id always comes from the source, and manuallyAdded has no
     * argument, so bit 32 keeps it and otherwise it becomes true. Example: i = 66 keeps name and
     * distance and sets manuallyAdded true.
     */
    public static DeviceInfo copy(DeviceInfo deviceInfo, String name, String group, String location, int sId, Double distance, int i) {
        if ((i & 2) != 0) name = deviceInfo.name;
        if ((i & 4) != 0) group = deviceInfo.group;
        if ((i & 8) != 0) location = deviceInfo.location;
        if ((i & 16) != 0) sId = deviceInfo.sId;
        boolean manuallyAdded = (i & 32) != 0 ? deviceInfo.manuallyAdded : true;
        if ((i & 64) != 0) distance = deviceInfo.distance;

        String id = deviceInfo.id;
        k.f(id, "id");
        k.f(name, "name");
        k.f(group, "group");
        return new DeviceInfo(id, name, group, location, sId, manuallyAdded, distance);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeviceInfo)) return false;
        DeviceInfo o2 = (DeviceInfo) other;
        if (!k.a(id, o2.id)) return false;
        if (!k.a(name, o2.name)) return false;
        if (!k.a(group, o2.group)) return false;
        if (!k.a(location, o2.location)) return false;
        if (sId != o2.sId) return false;
        if (manuallyAdded != o2.manuallyAdded) return false;
        if (!k.a(distance, o2.distance)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals checks them; a null location or distance adds
        // 0.
        int result = SessionCoroutine.hashWithString(SessionCoroutine.hashWithString(id.hashCode() * 31, name, 31), group, 31);
        result = (result + (location == null ? 0 : location.hashCode())) * 31;
        result = HashUtils.hashWithBoolean(HashUtils.hashWithInt(sId, result, 31), 31, manuallyAdded);
        return result + (distance == null ? 0 : distance.hashCode());
    }

    @Override
    public String toString() {
        return "DeviceInfo(id=" + id + ", name=" + name + ", group=" + group + ", location=" + location + ", sId=" + sId + ", manuallyAdded=" + manuallyAdded + ", distance=" + distance + ")";
    }
}
