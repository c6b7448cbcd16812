/*
 * Immutable relative vertical move holding only a dy offset.
 */
package path;

import hashing.HashUtils;

public final class RelativeVerticalTo extends PathCommand {
    public final float dy;

    public RelativeVerticalTo(float dy) {
        super(3);
        this.dy = dy;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeVerticalTo)) {
            return false;
        }
        RelativeVerticalTo other = (RelativeVerticalTo) o;
        // Float.compare keeps NaN equal to NaN and tells -0.0f apart from 0.0f.
        return Float.compare(dy, other.dy) == 0;
    }

    @Override
    public final int hashCode() {
        // With a single field the hash is just Float.hashCode(dy), which agrees with the equality
        // above.
        return Float.hashCode(dy);
    }

    @Override
    public final String toString() {
        return HashUtils.appendAndClose(new StringBuilder("RelativeVerticalTo(dy="), dy, ')');
    }
}
