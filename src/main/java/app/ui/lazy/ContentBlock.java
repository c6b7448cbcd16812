package app.ui.lazy;

import C0.B_2;

import K4.u_2;

import O.h0_2;

import p5.y_2;

import z.t_2;

/**
 * xmlValue picks the wrapper drawn around content. Callers pass 0 to 3.
 */
public final class ContentBlock implements Y4.n_2 {
    public final Z.c_2 content;
    public final int xmlValue;

    public ContentBlock(Z.c_2 content, int i) {
        this.xmlValue = i;
        this.content = content;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        // In every branch, (flags & 3) == 2 means no input changed, so the body is skipped when
        // the composer allows it.
        switch (this.xmlValue) {
            case 0:
                R.o_2 composer = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.x()) {
                    this.content.i(composer, 0);
                } else {
                    composer.N();
                }
                return u_2.a;
            // Full-width surface in colorSlate. The value 16 is used both as padding and for
            // F.e_2.a, and the content is drawn through case 0.
            case 1:
                R.o_2 composer2 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.x()) {
                    Z.c_2 innerContent = this.content;
                    float padding = 16;
                    h0_2.a(androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c(d0.m_2.a, 1.0f), padding), F.e_2.a(padding), SharingUi.colorSlate, 0.0f, 0.0f, null, Z.d_2.e(877847885, new ContentBlock(innerContent, 0), composer2), composer2, 12583302, 120);
                } else {
                    composer2.N();
                }
                return u_2.a;
            // Emits a column node by hand. The order matters: create or reuse the node, then set
            // the measure policy, locals, key hash and modifier, then add content, then close with
            // p(true).
            case 2:
                R.o_2 composer3 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.x()) {
                    d0.m_2 modifierCompanion = d0.m_2.a;
                    z.s_2 measurePolicy = z.r_2.a(z.j_2.c, d0.c_2.G1, composer3, 0);
                    int i = composer3.P;
                    R.h0_2 compositionLocals = composer3.m();
                    d0.p_2 modifier = d0.a_2.c(composer3, modifierCompanion);
                    C0.j_2.f.getClass();
                    B_2 nodeFactory = C0.i_2.b;
                    composer3.X();
                    if (composer3.O) {
                        composer3.l(nodeFactory);
                    } else {
                        composer3.h0();
                    }
                    R.b_2.v(composer3, C0.i_2.e, measurePolicy);
                    R.b_2.v(composer3, C0.i_2.d, compositionLocals);
                    C0.h_2 setKeyHash = C0.i_2.f;
                    // Writes the key hash only when the node is new or the stored hash differs.
                    if (composer3.O || !Z4.k.a(composer3.H(), Integer.valueOf(i)))
                        y_2.s(i, composer3, i, setKeyHash);
                    R.b_2.v(composer3, C0.i_2.c, modifier);
                    t_2 columnScope = t_2.a;
                    this.content.h(columnScope, composer3, 6);
                    composer3.p(true);
                    // Runs after the column closes, so the message dialog is not a child of the
                    // column.
                    SharingUi.SharingEntry(0, composer3);
                } else {
                    composer3.N();
                }
                return u_2.a;
            // Used by setupEdgeToEdge with 3. It draws the content with no wrapper.
            default:
                R.o_2 composer4 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.x()) {
                    this.content.i(composer4, 0);
                } else {
                    composer4.N();
                }
                return u_2.a;
        }
    }
}
