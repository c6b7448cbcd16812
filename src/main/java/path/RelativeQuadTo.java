/*
 * Immutable relative quadratic path segment holding two offset pairs, which are compared, hashed
 * and printed field by field in dx1, dy1, dx2, dy2 order.
 */
package path;

import hashing.HashUtils;

public final class RelativeQuadTo extends PathCommand {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;

    public RelativeQuadTo(float dx1, float dy1, float dx2, float dy2) {
        super(1);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeQuadTo)) {
            return false;
        }
        RelativeQuadTo other = (RelativeQuadTo) o;
        // Each coordinate uses Float.compare, so NaN equals NaN and -0.0f differs from 0.0f; the
        // first mismatch returns false.
        if (Float.compare(dx1, other.dx1) != 0) {
            return false;
        }
        if (Float.compare(dy1, other.dy1) != 0) {
            return false;
        }
        if (Float.compare(dx2, other.dx2) != 0) {
            return false;
        }
        return Float.compare(dy2, other.dy2) == 0;
    }

    @Override
    public final int hashCode() {
        // Starts from 31 × hash(dx1), folds dy1 and dx2 in through HashUtils.combineFloat with 31
        // passed as multiplier, then adds hash(dy2) without another multiply.
        int result = Float.hashCode(dx1) * 31;
        result = HashUtils.combineFloat(dy1, result, 31);
        result = HashUtils.combineFloat(dx2, result, 31);
        return Float.hashCode(dy2) + result;
    }

    @Override
    public final String toString() {
        return HashUtils.appendAndClose(new StringBuilder("RelativeQuadTo(dx1=").append(dx1).append(", dy1=").append(dy1)
                .append(", dx2=").append(dx2).append(", dy2="), dy2, ')');
    }
}
