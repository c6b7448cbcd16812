/*
 * Immutable path command storing a relative move offset, with value-based equality, hashing and a
 * readable string form.
 */
package path;

import hashing.HashUtils;

public final class RelativeMoveTo extends PathCommand {
    public final float dx;
    public final float dy;

    public RelativeMoveTo(float dx, float dy) {
        super(3);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeMoveTo)) {
            return false;
        }
        RelativeMoveTo other = (RelativeMoveTo) o;
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, matching
        // Float.hashCode so equal objects hash alike.
        if (Float.compare(dx, other.dx) != 0) {
            return false;
        }
        return Float.compare(dy, other.dy) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 × hash(dx) + hash(dy).
        int result = Float.hashCode(dx) * 31;
        return Float.hashCode(dy) + result;
    }

    @Override
    public final String toString() {
        return HashUtils.appendAndClose(new StringBuilder("RelativeMoveTo(dx=").append(dx).append(", dy="), dy, ')');
    }
}
