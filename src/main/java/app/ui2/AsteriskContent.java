/*
 * Holds one boolean and, when i is called, hands it with the composer to ComposeSupport.Asterisk;
 * the constructor's flags argument is not stored.
 */
package app.ui2;

import app.ui.support.ComposeSupport;

public final class AsteriskContent implements Y4.n_2 {
    public final boolean flag;

    public AsteriskContent(int flags, boolean flag){
        this.flag = flag;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        R.o_2 composer = (R.o_2) composerArg;
        ((Integer) changed).intValue();
        ComposeSupport.Asterisk(this.flag, composer, R.b_2.y(1));
        return K4.u_2.a;
    }
}
