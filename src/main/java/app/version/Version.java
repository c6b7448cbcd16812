/*
 * Models a version given as a varargs int array: the first three entries become major, minor and
 * patch, later entries go to extraComponents, and the raw array stays in components. Comparison,
 * equality and hashing use the named parts, while toString walks the raw array.
 */
package app.version;

import L4.m_2;
import L4.n_2;
import L4.q_2;
import L4.y_2;
import Z4.k;

import java.util.ArrayList;
import java.util.List;

public abstract class Version {
    public final int major;
    public final int minor;
    public final int patch;

    public final int[] components;
    public final List<Integer> extraComponents;

    public Version(int... numbers) {
        components = numbers;

        // Missing parts of the version are stored as -1
        Integer first = m_2.b0(0, numbers);
        major = first != null ? first : -1;
        Integer second = m_2.b0(1, numbers);
        minor = second != null ? second : -1;
        Integer third = m_2.b0(2, numbers);
        patch = third != null ? third : -1;

        // Everything after major.minor.patch is kept as a separate list
        if (components.length > 3) {
            // The 1024 cap is checked only on this branch, so arrays of three or fewer entries
            // never reach it.
            if (components.length > 1024) {
                throw new IllegalArgumentException("BinaryVersion with length more than 1024 are not supported. Provided length " + numbers.length + '.');
            }
            extraComponents = q_2.Y0(new L4.e_2(new n_2(components), 3, components.length));
        } else {
            extraComponents = y_2.b;
        }
    }

    /**
     * Compares major, then minor, then patch, stopping at the first difference, and ignores extra
     * components. For example, 1.4.0 passes (1, 3, 9) at the minor step, while a version with only
     * a major of 1 has minor -1 and fails (1, 0, 0).
     */
    public final boolean isAtLeast(int major, int minor, int patch) {
        if (this.major > major) {
            return true;
        }
        if (this.major < major) {
            return false;
        }
        if (this.minor > minor) {
            return true;
        }
        if (this.minor < minor) {
            return false;
        }
        return this.patch >= patch;
    }

    @Override
    public final boolean equals(Object obj) {
        // Both objects must have the exact same runtime class, so two different subclasses with
        // the same numbers are never equal.
        if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        }
        Version version = (Version) obj;
        return this.major == version.major && this.minor == version.minor && this.patch == version.patch && k.a(this.extraComponents, version.extraComponents);
    }

    @Override
    public final int hashCode() {
        // Each step computes result * 32 + next. For 1.2.3 that gives 34, then 1091, and the
        // method returns extraComponents.hashCode() + 34912.
        int result = major;
        result += result * 31 + minor;
        result += result * 31 + patch;
        return extraComponents.hashCode() + result * 31 + result;
    }

    @Override
    public final String toString() {
        ArrayList arrayList = new ArrayList();
        for (int i : components) {
            // Output stops at the first -1, so [1, -1, 5] prints as 1, and an empty array or one
            // starting with -1 prints as unknown.
            if (i == -1) {
                break;
            }
            arrayList.add(Integer.valueOf(i));
        }
        return arrayList.isEmpty() ? "unknown" : q_2.D0(arrayList, ".", null, null, null, 62);
    }
}
