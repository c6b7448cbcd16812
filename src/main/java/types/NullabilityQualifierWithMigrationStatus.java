/*
 * Immutable value pair of a nullability qualifier and a warning-only flag, with value equality
 * over both fields.
 */
package types;

public final class NullabilityQualifierWithMigrationStatus {

    public final Nullability qualifier;

    public final boolean isForWarningOnly;

    /**
     * Bit 1 of mask keeps status's qualifier and bit 2 keeps its flag; for example, mask 1 with
     * false gives the old qualifier and isForWarningOnly false, and mask 3 gives an equal copy.
     */
    public static NullabilityQualifierWithMigrationStatus copy$default(NullabilityQualifierWithMigrationStatus status, Nullability qualifier, boolean isForWarningOnly, int mask) {
        if ((mask & 1) != 0) {
            qualifier = status.qualifier;
        }

        if ((mask & 2) != 0) {
            isForWarningOnly = status.isForWarningOnly;
        }

        return new NullabilityQualifierWithMigrationStatus(qualifier, isForWarningOnly);
    }

    @Override
    public final String toString() {
        return "NullabilityQualifierWithMigrationStatus(qualifier=" + this.qualifier + ", isForWarningOnly=" + this.isForWarningOnly + ")";
    }

    @Override
    public final int hashCode() {
        // Qualifier hash times 31, plus 1 when the pair is warning-only, so it is consistent with
        // equals.
        int result = this.qualifier.hashCode() * 31;
        return result + (this.isForWarningOnly ? 1 : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NullabilityQualifierWithMigrationStatus)) {
            return false;
        } else {
            NullabilityQualifierWithMigrationStatus status = (NullabilityQualifierWithMigrationStatus) other;
            if (this.qualifier != status.qualifier) {
                return false;
            } else {
                return this.isForWarningOnly == status.isForWarningOnly;
            }
        }
    }

    public NullabilityQualifierWithMigrationStatus(Nullability qualifier, boolean isForWarningOnly) {
        this.qualifier = qualifier;
        this.isForWarningOnly = isForWarningOnly;
    }

    public NullabilityQualifierWithMigrationStatus(Nullability qualifier) {
        this(qualifier, false);
    }
}
