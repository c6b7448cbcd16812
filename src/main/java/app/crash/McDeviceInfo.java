/*
 * An immutable value holding a device id and name. Equality, hashing and text form are all based
 * on both fields.
 */
package app.crash;

import Z4.k;

import app.text.JsFormatter;

public final class McDeviceInfo {

    public final String deviceId;

    public final String deviceName;

    public McDeviceInfo(String str, String str2) {
        this.deviceId = str;
        this.deviceName = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof McDeviceInfo)) {
            return false;
        }
        McDeviceInfo other = (McDeviceInfo) obj;
        String str = other.deviceId;
        if (!k.a(this.deviceId, str)) {
            return false;
        }
        if (!k.a(this.deviceName, other.deviceName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is deviceId.hashCode() * 31 + deviceName.hashCode(); for example, field hashes
        // 2 and 5 give 67. Both fields must be non-null here, which getDeviceInfo ensures by
        // substituting empty strings.
        return this.deviceName.hashCode() + (this.deviceId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("McDeviceInfo(deviceId=");
        sb2.append(this.deviceId);
        sb2.append(", deviceName=");
        return JsFormatter.append(sb2, this.deviceName, ")");
    }
}
