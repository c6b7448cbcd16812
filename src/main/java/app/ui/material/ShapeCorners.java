/*
 * Holds the four corner values of a shape, plus a shared zero-sized a_2 built from 0.0f.
 */
package app.ui.material;

import R3.a_2;
import R3.c_2;

public final class ShapeCorners {
    public static final a_2 ZERO_SIZE = new a_2(0.0f);
    public final c_2 topLeft;
    public final c_2 topRight;
    public final c_2 bottomRight;
    public final c_2 bottomLeft;

    /**
     * The parameters run top-left, bottom-left, top-right, bottom-right, which is not the field
     * order, so callers must pass them in this order.
     */
    public ShapeCorners(c_2 topLeft, c_2 bottomLeft, c_2 topRight, c_2 bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
