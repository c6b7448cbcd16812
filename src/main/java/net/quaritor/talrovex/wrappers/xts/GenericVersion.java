/*
 * Version for any major number that has no dedicated type; it stores all three parts and compares
 * them by value, while ordering comes from the default compareVersions in Version.
 */
package net.quaritor.talrovex.wrappers.xts;

public final class GenericVersion implements Version {
    public final int major;
    public final int minor;
    public final int patch;

    public GenericVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public int getMajor() {
        return major;
    }

    @Override
    public int getMinor() {
        return minor;
    }

    @Override
    public int getPatch() {
        return patch;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // This uses getClass rather than instanceof, so GenericVersion(2024, 1, 2) never equals
        // Version2024(1, 2), even though compareVersions returns 0 for them.
        if (other == null || getClass() != other.getClass()) return false;

        GenericVersion version = (GenericVersion) other;

        if (major != version.major) return false;
        if (minor != version.minor) return false;
        return patch == version.patch;
    }

    @Override
    public int hashCode() {
        // Example: 1.2.3 hashes to (1*31 + 2)*31 + 3 = 1026.
        int result = major;
        result = 31 * result + minor;
        result = 31 * result + patch;
        return result;
    }

    @Override
    public String toString() {
        return "Generic(major=" + major + ", minor=" + minor + ", patch=" + patch + ")";
    }
}
