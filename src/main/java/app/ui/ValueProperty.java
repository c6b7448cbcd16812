/*
 * Acts as a read-only property whose value depends on kind. Kind 0 reads the compose layout
 * direction of the FindDeviceController held in c, and any other kind reads field l of the i0.j_2
 * held in c. a returns the same value as get, l comes from Z4.w_2.a.d, and b and c forward to the
 * j_2 returned by y().
 */
package app.ui;

import Z4.o_2;
import app.finddevice.util.j_2;
import app.finddevice.util.c_2;
import app.finddevice.util.r_2;
import app.finddevice.util.i_2;

public final class ValueProperty extends o_2 implements j_2 {
    public final int kind;

    public ValueProperty(int i, int i2, Class cls, Object obj, String str, String str2) {
        super(obj, cls, str, str2, i);
        this.kind = i2;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ((FindDeviceController) this.c).getComposeLayoutDirection();
            default:
                return ((i0.j_2) this.c).l;
        }
    }

    @Override
    public final Object a() {
        return get();
    }

    @Override
    public final c_2 l() {
        return Z4.w_2.a.d(this);
    }

    @Override
    public final r_2 b() {
        return ((j_2) y()).b();
    }

    @Override
    public final i_2 c() {
        return ((j_2) y()).c();
    }
}
