/*
 * Canvas draw lambda that strokes count concentric rings. Each ring is radius/8 wide, with alpha
 * 0.12·i + phase clamped to the range 0 to 1.
 */
package app.ui2;

import util.Checksum;

public final class RingCanvasDrawer implements Y4.k {
    public final int count;
    public final float phase;
    public final long color;

    public RingCanvasDrawer(float phase, int count, long color) {
        this.count = count;
        this.phase = phase;
        this.color = color;
    }

    @Override
    public final Object k(Object scopeArg) {
        m0.d_2 scope = (m0.d_2) scopeArg;
        Z4.k.f(scope, "$this$Canvas");
        // radius is half of j0.e_2.c applied to scope.d(); each ring's centre line sits half a
        // ring width inside its outer edge.
        float radius = j0.e_2.c(scope.d()) / 2.0F;
        // Example: radius 80 gives a width of 10, so ring 0 is centred at 75 and ring 7 at 5.
        float ringWidth = radius / 8;
        // Concentric rings from the outside in, each one more opaque than the previous
        for (int i = 0; i < count; i++) {
            float index = i;
            // With phase 0.2, ring 0 gets 0.2 and ring 3 gets 0.56. Ring 7 clamps to 1.0, since
            // 0.12·7 + 0.2 = 1.04.
            float alpha = Checksum.clamp(0.12F * index + phase, 0.0F, 1.0F);
            m0.d_2.c0(scope, k0.p_2.b(color, alpha), radius - index * ringWidth - ringWidth / 2.0F, scope.O(), new m0.g_2(ringWidth, 0.0F, 0, 0, 30), 104);
        }
        return K4.u_2.a;
    }
}
