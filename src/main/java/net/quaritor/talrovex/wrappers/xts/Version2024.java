/*
 * Version whose major is fixed at 2024, so only minor and patch are stored. Equality and hashing
 * use just those two, and ordering against other majors comes from compareVersions in Version.
 */
package net.quaritor.talrovex.wrappers.xts;

public final class Version2024 implements Version {

    public final int minor;
    public final int patch;

    public Version2024(int minor, int patch) {
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public int getMajor() {
        return 2024;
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
        // The exact class check keeps Version2024(1, 2) apart from Version2025(1, 2), even though
        // both hash to 1*31 + 2 = 33.
        if (other == null || getClass() != other.getClass()) return false;

        Version2024 version2024 = (Version2024) other;

        if (minor != version2024.minor) return false;
        return patch == version2024.patch;
    }

    @Override
    public int hashCode() {
        int result = minor;
        result = 31 * result + patch;
        return result;
    }

    @Override
    public String toString() {
        return "V24(minor=" + minor + ", patch=" + patch + ')';
    }
}
