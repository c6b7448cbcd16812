/*
 * Immutable snapshot tying a device id and a host device id to an optional name, group, MapCred,
 * DeviceData, two location strings, a battery level, a Network, floor fields, an image id and a
 * LocationSource. The full constructor stores values as given; a masked constructor fills
 * placeholders, and copy derives a new snapshot that can change only the location, floor, image
 * and trackMode fields, keeping the identity, battery and network data of the source. equals,
 * hashCode and toString cover every field.
 */
package app.devices;

import app.map.SessionCoroutine;

import Z4.k;

import net.quaritor.talrovex.finddevice.models.DeviceData;
import net.quaritor.talrovex.finddevice.models.messages.MapCred;

import hashing.HashUtils;

import tracking.LocationSource;

public final class SummaryDetail {
    public final String deviceId;
    public final String hostDeviceId;
    public final String name;
    public final String group;
    public final MapCred mapCred;
    public final DeviceData deviceData;
    public final String deviceLocation;
    public final String hostLocation;
    public final int batteryLevel;
    public final Network network;
    public final String floor;
    public final String floorId;
    public final String locationImageId;
    public final LocationSource trackMode;

    /**
     * Only dId, hdId and trackMode go through k.f; every other argument is stored with no check,
     * so the nullable fields may hold null.
     */
    public SummaryDetail(String dId, String hdId, String name, String group, MapCred mapCred, DeviceData dev,
                         String dloc, String hloc, int battLvl, Network network,
                         String floor, String flid, String locImgId, LocationSource trackMode) {
        k.f(dId, "dId");
        k.f(hdId, "hdId");
        k.f(trackMode, "trackMode");
        this.deviceId = dId;
        this.hostDeviceId = hdId;
        this.name = name;
        this.group = group;
        this.mapCred = mapCred;
        this.deviceData = dev;
        this.deviceLocation = dloc;
        this.hostLocation = hloc;
        this.batteryLevel = battLvl;
        this.network = network;
        this.floor = floor;
        this.floorId = flid;
        this.locationImageId = locImgId;
        this.trackMode = trackMode;
    }

    /**
     * Bits 1, 2, 4 and 8 replace dId, hdId, name and group with "Not Available"; bits 16 to 128,
     * 512, 2048 and 4096 replace their argument with null; bit 256 sets battery to -1. floor is
     * always null and trackMode always LocationSource.DEVICE, so bit 1024 does nothing here.
     * Example: mask 768 gives battery -1 and a null network, the rest as passed.
     */
    public SummaryDetail(String dId, String hdId, String name, String group, MapCred mapCred, DeviceData dev, String dloc, String hloc, int battLvl, Network network, String flid, String locImgId, int mask) {
        this(
                (mask & 1) != 0 ? "Not Available" : dId,
                (mask & 2) != 0 ? "Not Available" : hdId,
                (mask & 4) != 0 ? "Not Available" : name,
                (mask & 8) != 0 ? "Not Available" : group,
                (mask & 16) != 0 ? null : mapCred,
                (mask & 32) != 0 ? null : dev,
                (mask & 64) != 0 ? null : dloc,
                (mask & 128) != 0 ? null : hloc,
                (mask & 256) != 0 ? -1 : battLvl,
                (mask & 512) != 0 ? null : network,
                null,
                (mask & 2048) != 0 ? null : flid,
                (mask & 4096) != 0 ? null : locImgId,
                LocationSource.DEVICE
        );
    }

    /**
     * Ids, name, group, mapCred, deviceData, battery and network always come from the source. A
     * set bit keeps the source's value instead of the argument: 64 deviceLocation, 128
     * hostLocation, 1024 floor, 2048 floorId, 4096 locationImageId, 0x2000 trackMode. Example:
     * mask 15360 sets the last four, so only the two location arguments are used. The bits match
     * those the masked constructor uses for the same fields.
     */
    public static SummaryDetail copy(SummaryDetail summaryDetail, String deviceLocation, String hostLocation, String floor, String floorId, String locationImageId, LocationSource trackMode, int maskOrZero) {
        int mask = maskOrZero;
        String dId = summaryDetail.deviceId;
        String hdId = summaryDetail.hostDeviceId;
        String name = summaryDetail.name;
        String group = summaryDetail.group;
        MapCred mapCred = summaryDetail.mapCred;
        DeviceData dev = summaryDetail.deviceData;
        if ((mask & 64) != 0) deviceLocation = summaryDetail.deviceLocation;
        if ((mask & 128) != 0) hostLocation = summaryDetail.hostLocation;
        int battLvl = summaryDetail.batteryLevel;
        Network network = summaryDetail.network;
        if ((mask & 1024) != 0) floor = summaryDetail.floor;
        if ((mask & 2048) != 0) floorId = summaryDetail.floorId;
        if ((mask & 4096) != 0) locationImageId = summaryDetail.locationImageId;
        if ((mask & 0x2000) != 0) trackMode = summaryDetail.trackMode;
        k.f(dId, "dId");
        k.f(hdId, "hdId");
        k.f(trackMode, "trackMode");
        return new SummaryDetail(dId, hdId, name, group, mapCred, dev, deviceLocation, hostLocation, battLvl, network, floor, floorId, locationImageId, trackMode);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SummaryDetail)) return false;
        SummaryDetail o2 = (SummaryDetail) other;
        if (!k.a(deviceId, o2.deviceId)) return false;
        if (!k.a(hostDeviceId, o2.hostDeviceId)) return false;
        if (!k.a(name, o2.name)) return false;
        if (!k.a(group, o2.group)) return false;
        if (!k.a(mapCred, o2.mapCred)) return false;
        if (!k.a(deviceData, o2.deviceData)) return false;
        if (!k.a(deviceLocation, o2.deviceLocation)) return false;
        if (!k.a(hostLocation, o2.hostLocation)) return false;
        // batteryLevel is compared as a plain int, and trackMode below with !=, by reference.
        if (batteryLevel != o2.batteryLevel) return false;
        if (!k.a(network, o2.network)) return false;
        if (!k.a(floor, o2.floor)) return false;
        if (!k.a(floorId, o2.floorId)) return false;
        if (!k.a(locationImageId, o2.locationImageId)) return false;
        if (trackMode != o2.trackMode) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // deviceId.hashCode() is called with no null test, while each nullable field after
        // hostDeviceId adds 0 when null; trackMode is added last, with no final multiply by 31.
        int result = SessionCoroutine.hashWithString(deviceId.hashCode() * 31, hostDeviceId, 31);
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        result = (result + (group == null ? 0 : group.hashCode())) * 31;
        result = (result + (mapCred == null ? 0 : mapCred.hashCode())) * 31;
        result = (result + (deviceData == null ? 0 : deviceData.hashCode())) * 31;
        result = (result + (deviceLocation == null ? 0 : deviceLocation.hashCode())) * 31;
        result = (result + (hostLocation == null ? 0 : hostLocation.hashCode())) * 31;
        result = HashUtils.hashWithInt(batteryLevel, result, 31);
        result = (result + (network == null ? 0 : network.hashCode())) * 31;
        result = (result + (floor == null ? 0 : floor.hashCode())) * 31;
        result = (result + (floorId == null ? 0 : floorId.hashCode())) * 31;
        result = (result + (locationImageId == null ? 0 : locationImageId.hashCode())) * 31;
        return trackMode.hashCode() + result;
    }

    @Override
    public String toString() {
        // Labels use the constructor's short parameter names, such as dloc and battLvl, rather
        // than the field names.
        return "SummaryDetail(dId=" + deviceId + ", hdId=" + hostDeviceId +
               ", name=" + name + ", group=" + group + ", mapCred=" + mapCred +
               ", dev=" + deviceData + ", dloc=" + deviceLocation + ", hloc=" + hostLocation +
               ", battLvl=" + batteryLevel + ", network=" + network + ", floor=" + floor +
               ", flid=" + floorId + ", locImgId=" + locationImageId + ", trackMode=" + trackMode + ")";
    }
}
