/*
 * Builds an outline from the packed size, with width from the high 32 bits and height from the low
 * 32. It draws a rounded rectangle 20 units shorter than the height and closes a triangle below
 * it.
 */
package app.ui2;

import android.graphics.Path;

/** Rounded rectangle with a small downward-pointing tip near its right edge. */
public final class CalloutShape implements k0.H_2 {
    @Override
    public final k0.l_2 d(long size, a1.m_2 layoutDirection, a1.c_2 density) {
        Z4.k.f(layoutDirection, "layoutDirection");
        Z4.k.f(density, "density");
        k0.g_2 outlinePath = k0.i_2.a();
        k0.D_2.a(outlinePath, B2.d_2.f(0.0f, 0.0f, Float.intBitsToFloat((int) (size >> 32)), Float.intBitsToFloat((int) (size & 4294967295L)) - 20.0f, (long) Float.floatToRawIntBits(16.0f) << 32 | (Float.floatToRawIntBits(16.0f) & 4294967295L)));
        float tipX = Float.intBitsToFloat((int) (size >> 32)) - 30.0f;
        float baseY = Float.intBitsToFloat((int) (size & 4294967295L)) - 20.0f;
        // Integer division gives 15; for a 200 by 100 size the triangle runs through (155,80),
        // (170,100) and (185,80).
        float halfWidth = 30 / 2;
        Path path = outlinePath.a;
        path.moveTo(tipX - halfWidth, baseY);
        outlinePath.c(tipX, Float.intBitsToFloat((int) (size & 4294967295L)));
        outlinePath.c(tipX + halfWidth, Float.intBitsToFloat((int) (size & 4294967295L)) - 20);
        path.close();
        return new k0.z_2(outlinePath);
    }
}
