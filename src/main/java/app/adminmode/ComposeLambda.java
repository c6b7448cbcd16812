/*
 * Adapts several screen bodies to the two-argument Y4.n_2 callback. The constructor stores a
 * target object and a case number, and i switches on that number with its first argument cast to
 * R.o_2. Cases 0 to 6 each call Content, or debugScaffold for DebugActivity, on a different
 * activity type, passing 0 and that object. Case 7 builds a scaffold around a FlashActivity, case
 * 8 shows an OK button bound to a Y4.a_2 action, and any other number shows network and device
 * details from a SummaryDetail. Every case shares the same guard on the second argument and
 * returns K4.u_2.a.
 */
package app.adminmode;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.devices.Network;
import app.devices.SummaryDetail;
import app.finddevice.util.MiscUtils;
import app.network.DispatchFunction;
import app.ui.lazy.SharingUi;
import app.ui.widgets.Buttons;

import net.quaritor.talrovex.DBDataActivity;
import net.quaritor.talrovex.DebugActivity;
import net.quaritor.talrovex.LiveViewDetailsActivity;
import net.quaritor.talrovex.LogInActivity;
import net.quaritor.talrovex.LogoActivity;
import net.quaritor.talrovex.ProfileDetailsActivity;
import net.quaritor.talrovex.WatchListDetailsActivity;
import net.quaritor.talrovex.finddevice.models.DeviceData;
import net.quaritor.talrovex.ui.findDevice.FlashActivity;

public final class ComposeLambda implements Y4.n_2 {
    /**
     * Selects the branch in i; any value outside 0 to 8, negatives included, takes the default
     * SummaryDetail branch.
     */
    public final int type;
    /**
     * Cast in i to the type its branch expects, so pairing a case number with the wrong target
     * type throws ClassCastException only when i runs.
     */
    public final Object target;

    public ComposeLambda(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // Y4.n_2
    public final Object i(Object obj, Object obj2) {
        K4.u_2 unit = K4.u_2.a;
        final Object obj3 = this.target;
        switch (this.type) {
            case 0:
                R.o_2 composer = (R.o_2) obj;
                // The low two bits of the second argument decide the path. For 2 (binary 10) the
                // mask gives 2, and if x() is also true only N() is called and the activity is not
                // asked for content. For 3 the mask gives 3, so Content runs. The same guard
                // repeats in every branch.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.N();
                } else {
                    ((DBDataActivity) obj3).Content(0, composer);
                }
                return unit;
            case 1:
                R.o_2 composer2 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.N();
                } else {
                    ((DebugActivity) obj3).debugScaffold(0, composer2);
                }
                return unit;
            case 2:
                R.o_2 composer3 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.x()) {
                    composer3.N();
                } else {
                    ((LiveViewDetailsActivity) obj3).Content(0, composer3);
                }
                return unit;
            case 3:
                R.o_2 composer4 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.x()) {
                    composer4.N();
                } else {
                    ((LogInActivity) obj3).Content(0, composer4);
                }
                return unit;
            case 4:
                R.o_2 composer5 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.x()) {
                    composer5.N();
                } else {
                    ((LogoActivity) obj3).Content(0, composer5);
                }
                return unit;
            case 5:
                R.o_2 composer6 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.x()) {
                    composer6.N();
                } else {
                    ((ProfileDetailsActivity) obj3).Content(0, composer6);
                }
                return unit;
            case 6:
                R.o_2 composer7 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.x()) {
                    composer7.N();
                } else {
                    ((WatchListDetailsActivity) obj3).Content(0, composer7);
                }
                return unit;
            case 7:
                R.o_2 composer8 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.x()) {
                    composer8.N();
                } else {
                    d0.m_2 modifier = d0.m_2.a;
                    composer8.T(906435335);
                    // The current Android View is read from the composition locals. The two T
                    // calls here are closed by the two p(false) calls below, in reverse order, and
                    // must stay paired that way.
                    View view = (View) composer8.k(AndroidCompositionLocals_androidKt.getLocalView());
                    composer8.T(1555712244);
                    // A new DispatchFunction for the view is built and stored with e0 only when
                    // i(view) is true or H() gave back the R.k.a marker. Otherwise the object H()
                    // returned is reused as the effect.
                    boolean changed = composer8.i(view);
                    Object remembered = composer8.H();
                    if (changed || remembered == R.k.a) {
                        remembered = new DispatchFunction(view, 4);
                        composer8.e0(remembered);
                    }
                    Y4.k effect = (Y4.k) remembered;
                    composer8.p(false);
                    R.b_2.c(unit, effect, composer8);
                    composer8.p(false);
                    // The FlashActivity, wrapped in a SurfaceContentRenderer with case 3, is
                    // passed as the scaffold's content.
                    SharingUi.ContentScaffold(modifier, Z.d_2.e(973872978, new SurfaceContentRenderer((FlashActivity) obj3, 3), composer8), composer8, 48, 0);
                }
                return unit;
            case 8:
                R.o_2 composer9 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer9.x()) {
                    composer9.N();
                } else {
                    // The target must be a Y4.a_2, the callback type DebugActions implements, and
                    // it becomes the button's action.
                    Buttons.ActionButton("OK", (Y4.a_2) obj3, null, null, false, composer9, 6, 28);
                }
                return unit;
            default:
                R.o_2 composer10 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer10.x()) {
                    composer10.N();
                } else {
                    SummaryDetail summaryDetail = (SummaryDetail) obj3;
                    Network network = summaryDetail.network;
                    // Network and deviceData may each be null, so every value goes through a null
                    // check and MiscUtils.orNotAvailable. With no network, carrier, public IP and
                    // internal IP are all passed as orNotAvailable(null).
                    String carrier = MiscUtils.orNotAvailable(network != null ? network.carrier : null);
                    DeviceData deviceData = summaryDetail.deviceData;
                    String mac = MiscUtils.orNotAvailable(deviceData != null ? deviceData.getMac() : null);
                    Network network2 = summaryDetail.network;
                    MiscUtils.ClientInfoCard(carrier, mac, MiscUtils.orNotAvailable(network2 != null ? network2.publicIp : null), MiscUtils.orNotAvailable(network2 != null ? network2.internalIp : null), composer10, 0);
                }
                return unit;
        }
    }
}
