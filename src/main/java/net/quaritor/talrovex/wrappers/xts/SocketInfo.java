/*
 * Immutable description of one socket: its name, version, type, connection and compatibility
 * flags, and build version. withCompatible derives a copy that differs only in the compatible
 * flag, and equals and hashCode use all six fields.
 */
package net.quaritor.talrovex.wrappers.xts;

public final class SocketInfo {

    public final String name;

    public final String version;

    public final SocketType socketType;

    public final boolean connected;
    public final boolean compatible;

    public final String buildVersion;

    public SocketInfo(String name, String version, SocketType socketType, boolean connected, boolean compatible, String buildVersion) {
        // Only version and socketType go through Z4.k.f; name and buildVersion may be null, and
        // hashCode and equals allow for that.
        Z4.k.f(version, "version");
        Z4.k.f(socketType, "socketType");

        this.name = name;
        this.version = version;
        this.socketType = socketType;
        this.connected = connected;
        this.compatible = compatible;
        this.buildVersion = buildVersion;
    }

    /**
     * Builds a new instance from info's fields with compatible replaced; info itself is unchanged
     * because every field is final.
     */
    public static SocketInfo withCompatible(SocketInfo info, boolean compatible) {
        String name = info.name;
        String buildVersion = info.buildVersion;
        String version = info.version;
        Z4.k.f(version, "version");
        SocketType socketType = info.socketType;
        Z4.k.f(socketType, "socketType");

        return new SocketInfo(name, version, socketType, info.connected, compatible, buildVersion);
    }

    public int hashCode() {
        // The fields fold in declaration order with multiplier 31; a null name or buildVersion
        // adds 0.
        int result = (this.name == null ? 0 : this.name.hashCode()) * 31 + this.version.hashCode();
        int result2 = (result * 31) + this.socketType.hashCode();
        return (31 * ((31 * ((result2 * 31) + Boolean.hashCode(this.connected))) + Boolean.hashCode(this.compatible))) + (this.buildVersion == null ? 0 : this.buildVersion.hashCode());
    }

    public String toString() {
        // The labels isConnected and buildVer differ from the field names connected and
        // buildVersion.
        return "SocketInfo(name=" + this.name + ", version=" + this.version + ", socketType=" + this.socketType + ", isConnected=" + this.connected + ", isCompatible=" + this.compatible + ", buildVer=" + this.buildVersion + ')';
    }


    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SocketInfo)) {
            return false;
        }
        SocketInfo other = (SocketInfo) o;
        // socketType is compared by reference with ==, and the other objects through Z4.k.a.
        if (Z4.k.a(this.name, other.name) && Z4.k.a(this.version, other.version) && this.socketType == other.socketType && this.connected == other.connected && this.compatible == other.compatible) {
            return Z4.k.a(this.buildVersion, other.buildVersion);
        }
        return false;
    }

}
