/*
 * Composable bodies for a TalroVexSurface, selected by kind, each taking the scope, the composer
 * and the changed bits. Kind 0 shows DBDataActivity's search text, a divider colored from two teal
 * stops, and a data table. Kinds 1 and 2 pick a full layout in landscape or a card in portrait for
 * DebugActivity and TalroVexActivity. Kind 3 keeps a DispatchTask callback for FlashActivity and
 * hands it to FlashContent; other kinds fill the area with one of two colors from a boolean state.
 * Each branch calls composer.N() in place of drawing when its changed bits match the skip pattern
 * and composer.x() is true.
 */
package app.adminmode;

import D0.N0_2;

import O.n0_2;
import O.s0_2;
import O.t0_2;

import R.S0_2;

import app.network.DispatchTask;
import app.ui.flash.FlashContentKt;
import app.ui.lazy.SharingUi;
import app.ui.support.ComposeSupport;

import net.quaritor.talrovex.DBDataActivity;
import net.quaritor.talrovex.DebugActivity;
import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.ui.findDevice.FlashActivity;

public final class SurfaceContentRenderer implements Y4.o_2 {
    public final int $kind;
    public final Object target;

    /**
     * Takes target before kind, the reverse of ActivityActionLambda2's argument order.
     */
    public SurfaceContentRenderer(Object target, int kind) {
        this.$kind = kind;
        this.target = target;
    }

    @Override
    public final Object h(Object first, Object second, Object third) {
        K4.u_2 unit = K4.u_2.a;
        Object target = this.target;
        switch ($kind) {
            case 0: {
                z.t_2 scope = (z.t_2) first;
                R.o_2 composer = (R.o_2) second;
                int changed = ((Number) third).intValue();
                Z4.k.f(scope, "$this$TalroVexSurface");
                // E.g. changed = 16 takes the composer.N() path when composer.x() is true, while
                // 17 or 0 always renders.
                if ((changed & 0x11) == 16 && composer.x()) {
                    composer.N();
                } else {
                    float padding;
                    // Horizontal padding is 32 on tablets, else 16; the same value is also passed
                    // on to DataTable.
                    if (SharingUi.isTablet(composer)) {
                        padding = 32;
                    } else {
                        padding = 16;
                    }
                    // Every composer.T here is closed by composer.p(false) on the same path, inner
                    // group before outer, so an early return between them would leave groups
                    // unpaired.
                    composer.T(673083013);
                    S0_2 inspectionMode = N0_2.a;
                    boolean preview = (Boolean) composer.k(inspectionMode);
                    DBDataActivity activity = (DBDataActivity) target;
                    String text;
                    // Preview mode shows fixed sample data instead of the activity's state.
                    if (preview) {
                        text = "SmartBatteryRaw";
                    } else {
                        composer.T(1069174394);
                        text = (String) activity.searchTextState.getValue();
                        composer.p(false);
                    }
                    composer.p(false);
                    N0.L_2 textStyle = ((s0_2) composer.k(t0_2.a)).g;
                    d0.m_2 from = d0.m_2.a;
                    float verticalPadding = 16;
                    // The title's a_2.j call gets padding and verticalPadding twice each, and its
                    // style is g read from composer.k(t0_2.a).
                    n0_2.b(text, androidx.compose.foundation.layout.a_2.j(from, padding, verticalPadding, padding, verticalPadding), 0L, 0L, null, 0L, null,
                            0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65532);
                    d0.p_2 divider = androidx.compose.foundation.layout.c_2.j(androidx.compose.foundation.layout.a_2.k(from,
                            padding, 0.0F, padding, verticalPadding, 2), 250, 2);
                    // Two stops: teal at 0.0, and at 1.0 the teal passed through k0.p_2.b with
                    // 0.0F.
                    K4.i_2[] colorStops = new K4.i_2[2];
                    long teal = SharingUi.colorTeal;
                    colorStops[0] = new K4.i_2(Float.valueOf(0.0F), new k0.p_2(teal));
                    colorStops[1] = new K4.i_2(Float.valueOf(1.0F), new k0.p_2(k0.p_2.b(teal, 0.0F)));
                    z.c_2.a(composer, androidx.compose.foundation.a_2.a(divider, R3.e_2.j(colorStops)));
                    // Ordinal 1 maps to 2131820670, ordinal 3 to 2131820669, and any other
                    // ordinal, e.g. 0 or 2, to a null message.
                    int ordinal = ((SelectionType) activity.selectionState.getValue()).ordinal();
                    Integer messageRes;
                    if (ordinal != 1) {
                        if (ordinal != 3) {
                            messageRes = null;
                        } else {
                            messageRes = Integer.valueOf(2131820669);
                        }
                    } else {
                        messageRes = Integer.valueOf(2131820670);
                    }

                    // Sample columns and two seven-value rows are shown only in preview; outside
                    // preview both are replaced by the activity's column and row states.
                    String[] columns = new String[]{"time", "batteryId", "packageName", "currentCharge", "currentCapacity", "cycleCount", "oemHealthPercent"};
                    composer.T(673083013);
                    // Preview is read again inside its own T group for columns and again for rows,
                    // rather than reusing the earlier flag.
                    if (!(Boolean) composer.k(inspectionMode)) {
                        composer.T(1233661973);
                        columns = (String[]) activity.selectedColumnsState.getValue();
                        composer.p(false);
                    }
                    composer.p(false);

                    String[][] rows = new String[][]{{"2026-03-02 10:00", "95", "32", "45", "78", "45", "23"},
                            {"2026-03-02 10:45", "76", "45", "54", "85", "98", "56"}};
                    composer.T(673083013);
                    if (!(Boolean) composer.k(inspectionMode)) {
                        composer.T(1518797876);
                        rows = (String[][]) activity.rowsState.getValue();
                        composer.p(false);
                    }
                    composer.p(false);

                    // 24576 is passed to DataTable as its changed bits.
                    ComposeSupport.DataTable(columns, rows, messageRes, padding, androidx.compose.foundation.layout.c_2.c, composer, 24576);
                }
                return unit;
            }
            case 1: {
                z.t_2 scope = (z.t_2) first;
                R.o_2 composer = (R.o_2) second;
                int changed = ((Number) third).intValue();
                Z4.k.f(scope, "$this$TalroVexSurface");
                // When the bits masked by 6 are clear, composer.g(scope) adds 4 or 2: e.g. changed
                // = 16 becomes 20, which renders, or 18, which matches the skip pattern when
                // composer.x() is true.
                if ((6 & changed) == 0) {
                    changed |= composer.g(scope) ? 4 : 2;
                }
                if ((changed & 0x13) == 18 && composer.x()) {
                    composer.N();
                } else {
                    boolean landscape = SharingUi.isLandscape(composer);
                    DebugActivity activity = (DebugActivity) target;
                    if (landscape) {
                        composer.T(1402063097);
                        activity.debugBody(0, composer);
                    } else {
                        composer.T(1402063704);
                        // changed & 0xe keeps only the values 2, 4 and 8 for debugCard's changed
                        // argument.
                        activity.debugCard(scope, composer, changed & 0xe);
                    }
                    composer.p(false);
                }
                return unit;
            }
            case 2: {
                z.t_2 scope = (z.t_2) first;
                R.o_2 composer = (R.o_2) second;
                int changed = ((Number) third).intValue();
                Z4.k.f(scope, "$this$TalroVexSurface");
                if ((6 & changed) == 0) {
                    changed |= composer.g(scope) ? 4 : 2;
                }
                if ((changed & 0x13) == 18 && composer.x()) {
                    composer.N();
                } else {
                    boolean landscape = SharingUi.isLandscape(composer);
                    TalroVexActivity activity = (TalroVexActivity) target;
                    if (landscape) {
                        // Each branch closes its own group with p(false), matching kind 1 where a
                        // single p(false) follows both branches.
                        composer.T(1716586993);
                        activity.showMainScreen(0, composer);
                        composer.p(false);
                    } else {
                        composer.T(1716588496);
                        activity.showCard(scope, composer, changed & 0xe);
                        composer.p(false);
                    }
                }
                return unit;
            }
            case 3: {
                z.t_2 scope = (z.t_2) first;
                R.o_2 composer = (R.o_2) second;
                int changed = ((Number) third).intValue();
                Z4.k.f(scope, "$this$TalroVexSurface");
                if ((changed & 0x11) == 16 && composer.x()) {
                    composer.N();
                } else {
                    composer.T(-1380483562);
                    FlashActivity activity = (FlashActivity) target;
                    boolean activityChanged = composer.i(activity);
                    Object remembered = composer.H();
                    // Recreate the remembered callback when the activity changes.
                    if (activityChanged || remembered == R.k.a) {
                        // A new DispatchTask with code 4 is built and handed to composer.e0 only
                        // here; other passes reuse what composer.H() returned.
                        remembered = new DispatchTask(activity, 4);
                        composer.e0(remembered);
                    }
                    Y4.a_2 callback = (Y4.a_2) remembered;
                    composer.p(false);
                    FlashContentKt.FlashContent(callback, composer, 0);
                }
                return unit;
            }
            default: {
                z.t_2 scope = (z.t_2) first;
                R.o_2 composer = (R.o_2) second;
                int changed = ((Number) third).intValue();
                Z4.k.f(scope, "$this$TalroVexSurface");
                if ((changed & 0x11) == 16 && composer.x()) {
                    composer.N();
                } else {
                    // True in the target state selects k0.p_2.e and false selects k0.p_2.b; a null
                    // value would fail on unboxing.
                    z.o_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.c,
                            ((Boolean) ((R.W_2) target).getValue()).booleanValue() ? k0.p_2.e : k0.p_2.b, k0.l_2.a), composer,
                            0);
                }
                return unit;
            }
        }
    }
}
