/*
 * Version with its major pinned to 2025 that stores only minor and patch; VersionParser creates it
 * for strings whose first part is 2025, and equals and hashCode ignore the constant major.
 */
package net.quaritor.talrovex.wrappers.xts;

public final class Version2025 implements Version {

    public final int minor;
    public final int patch;

    public Version2025(int minor, int patch) {
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public int getMajor() {
        return 2025;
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
        if (other == null || getClass() != other.getClass()) return false;

        Version2025 version2025 = (Version2025) other;

        if (minor != version2025.minor) return false;
        return patch == version2025.patch;
    }

    @Override
    public int hashCode() {
        // Example: minor 3 and patch 4 give 3*31 + 4 = 97; GenericVersion(2025, 3, 4) is a
        // different class and is never equal to this one.
        int result = minor;
        result = 31 * result + patch;
        return result;
    }

    @Override
    public String toString() {
        return "V25(minor=" + minor + ", patch=" + patch + ')';
    }
}
