/*
 * Immutable value holding an agent's version name and version code, with string form, equality and
 * hashing over both fields.
 */
package net.quaritor.talrovex.utils;

import java.util.Objects;

public final class DeviceEntry {

    public final String versionName;
    public final long versionCode;

    /**
     * The constructor takes the version code first and the name second, the reverse of the field
     * order, so callers must not swap the arguments.
     */
    public DeviceEntry(long versionCode, String versionName) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String toString() {
        return "AgentInfo(versionName=" + this.versionName + ", versionCode=" + this.versionCode + ')';
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DeviceEntry)) {
            return false;
        } else {
            var other = (DeviceEntry)o;
            // Names are compared with Objects.equals, so two entries with null names and the same
            // code are equal.
            if (!Objects.equals(this.versionName, other.versionName)) {
                return false;
            } else {
                return this.versionCode == other.versionCode;
            }
        }
    }

    /**
     * Consistent with equals. It computes Objects.hashCode(versionName) * 31 +
     * Long.hashCode(versionCode).
     */
    public int hashCode() {
        byte multiplier = 31;
        int hash = Objects.hashCode(this.versionName);
        return hash * multiplier + Long.hashCode(this.versionCode);
    }
}
