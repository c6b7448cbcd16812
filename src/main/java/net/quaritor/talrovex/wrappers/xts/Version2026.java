/*
 * Version for major 2026 that holds only minor and patch in fields; toString prints the V26 form,
 * and compareVersions places it after every 2024 and 2025 value.
 */
package net.quaritor.talrovex.wrappers.xts;

public final class Version2026 implements Version {

    public final int minor;
    public final int patch;

    public Version2026(int minor, int patch) {
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public int getMajor() {
        return 2026;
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
        // Only another Version2026 can be equal; an instance from VersionParser.parse("2026.1.0")
        // equals Version2026(1, 0).
        if (other == null || getClass() != other.getClass()) return false;

        Version2026 version2026 = (Version2026) other;

        if (minor != version2026.minor) return false;
        return patch == version2026.patch;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing minor, then patch.
        int result = minor;
        result = 31 * result + patch;
        return result;
    }

    @Override
    public String toString() {
        return "V26(minor=" + minor + ", patch=" + patch + ')';
    }
}
