package app.adminmode;

import O.h0_2;

import R.R0_2;

import app.ui.lazy.ContentBlock;
import app.ui.lazy.SharingUi;

import android.content.Intent;

import chat.service.ChatServiceManager;

import androidx.compose.foundation.layout.LayoutWeightElement;

/**
 * The field types depend on caseIndex. In case 0 both fields are R0_2 Boolean states. In the
 * default case, enabledState is a d0.p_2 and payload is a Z.c_2.
 */
public final class WeightedBoxLambda implements Y4.n_2 {
    public final int caseIndex;
    public final Object enabledState;
    public final Object payload;

    /**
     * caseIndex is the middle argument, not the first.
     */
    public WeightedBoxLambda(Object obj, int i, Object obj2) {
        this.caseIndex = i;
        this.enabledState = obj;
        this.payload = obj2;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                R.o_2 composer = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.N();
                    return K4.u_2.a;
                }
                // The weighted button appears only while both Boolean states are true. If either
                // is false this body draws nothing.
                if ((Boolean) ((R0_2) this.enabledState).getValue() && (Boolean) ((R0_2) this.payload).getValue()) {
                    if (!(1.0F > 0.0)) {
                        A.a_2.a("invalid weight; must be greater than zero");
                    }
                    z.c_2.a(composer, new LayoutWeightElement(1.0F, true));
                    composer.T(402863501);
                    // No key is checked, so the NetworkMessageSupplier(20) is made once and then
                    // reused from H(). That class is left out; its kind 20 (open the Sabha app's
                    // call screen) is written here.
                    Object remembered = composer.H();
                    if (remembered == R.k.a) {
                        remembered = (Y4.a_2) () -> {
                            // Throws while the chat service manager is not set.
                            ChatServiceManager chatServiceManager = ChatServiceManager.Companion.getInstance();
                            Intent intent = new Intent();
                            intent.setClassName("net.quaritor.sabhalib", "net.quaritor.sabhalib.view.call.CallActivity");
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (started from the application).
                            intent.addFlags(268435456);
                            try {
                                chatServiceManager.application.startActivity(intent);
                            } catch (Throwable ignored) {
                                // A failed start is dropped, as the supplier's runCatching does.
                            }
                            return K4.u_2.a;
                        };
                        composer.e0(remembered);
                    }
                    Y4.a_2 onClick = (Y4.a_2) remembered;
                    composer.p(false);
                    SharingUi.SharingButton(2131821018, onClick, null, composer, 48, 4);
                }
                return K4.u_2.a;
            default:
                R.o_2 composer2 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.N();
                    return K4.u_2.a;
                }
                // The given enabledState is combined with the fill element and then two z.a0_2
                // values, (3, 2) and then (3, 1), before h0_2.a is called. The payload is wrapped
                // in ContentBlock with index 2.
                androidx.compose.ui.Modifier fillElement = androidx.compose.foundation.layout.c_2.c;
                h0_2.a(d0.a_2.a(d0.a_2.a(((d0.p_2) this.enabledState).c(fillElement), new z.a0_2(3, 2)), new z.a0_2(3, 1)), null,
                        ((O.z_2) composer2.k(O.B_2.a)).n, 0.0F, 0.0F, null,
                        Z.d_2.e(-1573700364, new ContentBlock((Z.c_2) this.payload, 2), composer2), composer2, 12582912, 122);
                return K4.u_2.a;
        }
    }
}
