package net.quaritor.talrovex.wrappers.xts;

public interface Version extends Comparable {

    /**
     * Gets the major version.
     *
     * @return the major version
     */
    int getMajor();

    /**
     * Gets the minor version.
     *
     * @return the minor version
     */
    int getMinor();

    /**
     * Gets the patch version.
     *
     * @return the patch version
     */
    int getPatch();

    /**
     * Compares with another version.
     *
     * @param other the other version to compare
     * @return 0 if the versions are equal, -1 if this version is lower, and 1 otherwise
     */

    default int compareVersions(Version other) {
        Z4.k.f(other, "other");

        // The first differing part decides. For example, 2025.1.9 sorts below 2025.2.0, because
        // minor decides before patch is looked at.
        return getMajor() != other.getMajor()
                ? Z4.k.g(getMajor(), other.getMajor())
                : getMinor() != other.getMinor()
                ? Z4.k.g(getMinor(), other.getMinor())
                : Z4.k.g(getPatch(), other.getPatch());
    }

    /**
     * A non-Version argument throws ClassCastException. Versions of different classes with equal
     * numbers compare as 0 even though equals is false.
     */
    @Override
    default int compareTo(Object version) {
        return compareVersions((Version) version);
    }

}
