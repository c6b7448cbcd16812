/*
 * Immutable relative reflective curve command with two offset pairs; equality, hashing and text
 * output all follow the field order dx1, dy1, dx2, dy2.
 */
package path;

import hashing.HashUtils;

public final class RelativeReflectiveCurveTo extends PathCommand {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;

    public RelativeReflectiveCurveTo(float dx1, float dy1, float dx2, float dy2) {
        // Passes 2 to PathCommand, while the quad commands pass 1.
        super(2);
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
        if (!(o instanceof RelativeReflectiveCurveTo)) {
            return false;
        }
        RelativeReflectiveCurveTo other = (RelativeReflectiveCurveTo) o;
        // Float.compare makes NaN coordinates equal to each other and separates 0.0f from -0.0f,
        // in line with Float.hashCode below.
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
        // Same combination as RelativeQuadTo: 31 × hash(dx1), then dy1 and dx2 through
        // combineFloat, then hash(dy2) added last.
        int result = Float.hashCode(dx1) * 31;
        result = HashUtils.combineFloat(dy1, result, 31);
        result = HashUtils.combineFloat(dx2, result, 31);
        return Float.hashCode(dy2) + result;
    }

    @Override
    public final String toString() {
        return HashUtils.appendAndClose(new StringBuilder("RelativeReflectiveCurveTo(dx1=").append(dx1).append(", dy1=")
                .append(dy1).append(", dx2=").append(dx2).append(", dy2="), dy2, ')');
    }
}
