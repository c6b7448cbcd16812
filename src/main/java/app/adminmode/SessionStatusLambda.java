package app.adminmode;

import R.R0_2;

import app.finder.FinderViewModel;
import app.finder.ProximityInfo;

import app.session.Active;
import app.session.CookState;
import app.session.Idle;
import app.session.Paused;
import app.session.Stopped;
import app.session.Unknown;

import app.ui.lazy.SharingUi;

import app.util.Checksum;

import net.quaritor.talrovex.TalroVexActivity;

/**
 * Each constructor fixes the case. The four-argument one selects case 0, and the five-argument one
 * selects case 1. The field types differ between the two cases.
 */
public final class SessionStatusLambda implements Y4.n_2 {
    public final int caseIndex;
    public final R0_2 primaryState;
    public final R0_2 secondaryState;
    public final Object status;
    public final Object target;

    /**
     * viewModel is not stored. In this case primaryState holds a number, secondaryState a
     * ProximityInfo, status a signal number and target a Boolean.
     */
    public SessionStatusLambda(R.W_2 primaryState, FinderViewModel viewModel, R.W_2 secondaryState, R.W_2 status, R.W_2 target) {
        this.caseIndex = 1;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.status = status;
        this.target = target;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        K4.u_2 unit = K4.u_2.a;
        switch (this.caseIndex) {
            case 0:
                R.o_2 composer = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.N();
                } else {
                    K4.i_2 colorAndText;
                    // When both states are true, the outline color and 2131820595 win, whatever
                    // the cook state is.
                    if ((Boolean) this.primaryState.getValue() && (Boolean) this.secondaryState.getValue()) {
                        colorAndText = new K4.i_2(new k0.p_2(SharingUi.colorOutline), Integer.valueOf(2131820595));
                    } else {
                        CookState cookState = (CookState) this.status;
                        // Idle and Active give the same amber text 2131820638.
                        if (Z4.k.a(cookState, Idle.INSTANCE)) {
                            colorAndText = new K4.i_2(new k0.p_2(SharingUi.colorAmber), Integer.valueOf(2131820638));
                        } else if (Z4.k.a(cookState, Active.INSTANCE)) {
                            colorAndText = new K4.i_2(new k0.p_2(SharingUi.colorAmber), Integer.valueOf(2131820638));
                        } else if (Z4.k.a(cookState, Paused.INSTANCE)) {
                            colorAndText = new K4.i_2(new k0.p_2(SharingUi.colorAmber), Integer.valueOf(2131820730));
                        } else if (Z4.k.a(cookState, Stopped.INSTANCE)) {
                            colorAndText = new K4.i_2(new k0.p_2(SharingUi.colorAmber), Integer.valueOf(2131820728));
                        } else {
                            // Any state other than the five listed throws B2.D_2.
                            if (!Z4.k.a(cookState, Unknown.INSTANCE)) {
                                throw new B2.D_2(0);
                            }
                            colorAndText = new K4.i_2(new k0.p_2(SharingUi.colorAmber), Integer.valueOf(2131820990));
                        }
                    }
                    long color = ((k0.p_2) colorAndText.b).a;
                    int textRes = ((Number) colorAndText.c).intValue();
                    ((TalroVexActivity) this.target).showStatusMessage(color, textRes, null, composer, 0, 4);
                }
                return unit;
            default:
                R.o_2 composer2 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.N();
                } else {
                    // Maps a signal strength between -100 and -30 onto a level from 1 to 8
                    Checksum.drawSignal((ProximityInfo) ((R.W_2) this.secondaryState).getValue(),
                            ((Number) ((R.W_2) this.primaryState).getValue()).doubleValue(),
                            Checksum.coerceIn(b5.a_2.V((Checksum.coerceIn(((Number) ((R.W_2) this.status).getValue()).intValue(), (int) -100.0F,
                            (int) -30.0F) - -100.0F) / 70.0F * 7 + 1.0F), 1, 8), (Boolean) ((R.W_2) this.target).getValue(),
                            null, composer2, 0);
                }
                return unit;
        }
    }

    public SessionStatusLambda(R0_2 primaryState, R0_2 secondaryState, CookState status, TalroVexActivity target) {
        this.caseIndex = 0;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.status = status;
        this.target = target;
    }
}
