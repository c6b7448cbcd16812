package net.quaritor.talrovex.wrappers.xts;

import java.util.List;

/**
 * Versions have the form {@code <MAJOR>.<MINOR>.<PATCH>}; the majors 2024, 2025 and 2026 have their own types.
 */
public final class VersionParser {

    /**
     * Parses the version string to a version object.
     * Missing or non-numeric components are read as 0.
     *
     * @param versionString the input version string
     * @return a parsed version object
     */
    public static Version parse(final String versionString) {
        // Only the first three parts are read, so "2025.3.1.7" ignores the 7. "2025.3" becomes
        // Version2025(3, 0), and "x.1.2" becomes GenericVersion(0, 1, 2).
        List components = p6.j_2.z0(versionString, new char[]{'.'});

        String majorPart = (String) L4.q_2.z0(0, components);
        Integer majorValue;
        int major = majorPart != null && (majorValue = p6.q_2.c0(majorPart)) != null ? majorValue : 0;
        String minorPart = (String) L4.q_2.z0(1, components);
        Integer minorValue;
        int minor = minorPart != null && (minorValue = p6.q_2.c0(minorPart)) != null ? minorValue : 0;
        String patchPart = (String) L4.q_2.z0(2, components);
        Integer patchValue;
        int patch = patchPart != null && (patchValue = p6.q_2.c0(patchPart)) != null ? patchValue : 0;

        // A major of 0, which comes from an empty or non-numeric first part, also goes to
        // GenericVersion.
        return switch (major) {
            case 2024 -> new Version2024(minor, patch);
            case 2025 -> new Version2025(minor, patch);
            case 2026 -> new Version2026(minor, patch);
            default -> new GenericVersion(major, minor, patch);
        };
    }
}
