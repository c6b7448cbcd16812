package app.ui.lazy;

import B.x_2;

import B1.o0_2;
import B1.p0_2;
import B1.q0_2;
import B1.r0_2;

import D0.N0_2;

import O.B_2;
import O.O_2;
import O.Y_2;
import O.s0_2;

import R.Q_2;
import R.R0_2;
import R.S0_2;
import R.n0_2;

import R0.t_2;
import R0.z_2;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.adminmode.WeightedBoxLambda;
import app.adminmode.WeightedRowContent;


import e.C_2;

import java.util.Arrays;

import k0.J_2;

import net.quaritor.talrovex.utils.DeviceInfo;

import u.v_2;

import u6.g0_2;

/**
 * Colors are packed into longs by k0.l_2.d. The last three reuse k0.p_2 values.
 */
public abstract class SharingUi {
    public static final long colorBlue = k0.l_2.d(4279441439L);
    public static final long colorRed = k0.l_2.d(4294111986L);
    public static final long colorAmber = k0.l_2.d(4289309097L);
    public static final long colorGreen = k0.l_2.d(4287479039L);
    public static final long colorTeal = k0.l_2.d(4281892835L);
    public static final long colorIndigo = k0.l_2.d(4278716684L);
    public static final long colorGrey = k0.l_2.d(4282536811L);
    public static final long colorSlate = k0.l_2.d(3444395341L);
    public static final long colorDeepGreen = k0.l_2.d(4278293760L);
    public static final long colorOnPrimary = k0.p_2.f;
    public static final long colorOnSurface = k0.p_2.i;
    public static final long colorOutline = k0.p_2.g;
    /**
     * Default values for the composition locals that SharingPanel and ContentScaffold read.
     */
    public static final S0_2 cookersPeriodSettings = new S0_2(() -> new O.z_2(Q.b_2.s, Q.b_2.i, Q.b_2.t, Q.b_2.j, Q.b_2.d, Q.b_2.v, Q.b_2.k, Q.b_2.w, Q.b_2.l, Q.b_2.G, Q.b_2.o, Q.b_2.H, Q.b_2.p, SharingUi.colorBlue, Q.b_2.f, Q.b_2.x, Q.b_2.m, Q.b_2.F, Q.b_2.n, Q.b_2.s, Q.b_2.e, Q.b_2.c, Q.b_2.a, Q.b_2.g, Q.b_2.b, Q.b_2.h, Q.b_2.q, Q.b_2.r, Q.b_2.u, Q.b_2.y, Q.b_2.E, Q.b_2.z, Q.b_2.A, Q.b_2.B, Q.b_2.C, Q.b_2.D));
    public static final R0.l_2 listBucketIcons = new R0.l_2(L4.r_2.c0(new z_2[]{B2.d_2.d(2131230720, t_2.c), B2.d_2.d(2131230721, t_2.e)}));
    public static final S0_2 cookersPeriodStyle = new S0_2(() -> new s0_2(new N0.L_2(SharingUi.colorRed, V2.a_2.T(22), t_2.q, SharingUi.listBucketIcons, V2.a_2.S(0.0d), 0, V2.a_2.T(28), null, 16645976), new N0.L_2(SharingUi.colorRed, V2.a_2.T(16), t_2.q, SharingUi.listBucketIcons, V2.a_2.S(0.2d), 0, V2.a_2.T(24), null, 16645976), new N0.L_2(SharingUi.colorRed, V2.a_2.T(16), t_2.q, SharingUi.listBucketIcons, V2.a_2.S(0.5d), 0, V2.a_2.T(24), null, 16645976), new N0.L_2(SharingUi.colorAmber, V2.a_2.T(14), t_2.q, SharingUi.listBucketIcons, V2.a_2.S(0.2d), 0, V2.a_2.T(20), null, 16645976), new N0.L_2(SharingUi.colorAmber, V2.a_2.T(12), t_2.q, SharingUi.listBucketIcons, V2.a_2.S(0.4d), 0, V2.a_2.T(16), null, 16645976), null, null, null, 28991));
    /**
     * A messageId of 0 means no message. SharingEntry shows its dialog only for non-zero ids.
     */
    public static final UserDialogMessage emptyState = new UserDialogMessage(0, 0, new Object[0]);
    /**
     * Holds the latest message. emitEvent replaces it, and SharingEntry's dismiss resets it to
     * emptyState.
     */
    public static final g0_2 stateStore = u6.n_2.c(emptyState);

    public static final void SharingButton(int i, Y4.a_2 onClick, d0.p_2 modifier, R.o_2 composer, int i2, int i3) {
        d0.p_2 resolvedModifier;
        Z4.k.f(onClick, "onClick");
        composer.V(747979334);
        // Flag bits per argument: 4/2 for i, 32/16 for onClick, 256/128 for modifier. When bit 4
        // of i3 is set, the modifier is defaulted and 384 is forced.
        int changed = (composer.e(i) ? 4 : 2) | i2;
        if ((i2 & 48) == 0)
            changed |= composer.i(onClick) ? 32 : 16;
        int i4 = i3 & 4;
        if (i4 != 0) {
            changed |= 384;
            resolvedModifier = modifier;
        } else {
            resolvedModifier = modifier;
            if ((i2 & 384) == 0) {
                changed |= composer.g(modifier) ? 256 : 128;
            }
        }
        // 147 masks bit 0 and each argument's "same" bit. The value 146 means nothing changed, so
        // drawing can be skipped.
        if ((changed & 147) == 146 && composer.x()) {
            composer.N();
        } else {
            d0.p_2 modifierCompanion = d0.m_2.a;
            // Replaces the modifier with the default only when the caller omitted it. The restart
            // callback then receives the resolved value.
            if (i4 != 0)
                resolvedModifier = modifierCompanion;
            // The size limits 104 and 24 are chained after the caller's modifier.
            Y_2.b(onClick, resolvedModifier.c(androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.c_2.b(modifierCompanion, 104, 0.0f, 2), 24)), false, F.e_2.a(3), O.l_2.a((O.z_2) composer.k(B_2.a)).a(colorBlue, k0.p_2.l, k0.p_2.l, k0.p_2.l), null, new v_2(1, new J_2(colorGreen)), new z.J_2(0.0f, 0.0f, 0.0f, 0.0f), Z.d_2.e(1167357014, new ButtonLabelContent(i), composer), composer, (changed >> 3 & 14) | 819462144, 292);
        }
        // Null when there is no restart scope. In that case nothing re-runs this call.
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new SharingButtonRecomposer(i, onClick, resolvedModifier, i2, i3);
        }
    }

    public static final void SharingPanel(Z.c_2 content, R.o_2 composer, int i) {
        composer.V(680831110);
        // Draws unless the content is unchanged and the composer allows skipping.
        if ((i & 3) != 2 || !composer.x()) {
            O_2.a((O.z_2) composer.k(cookersPeriodSettings), null, (s0_2) composer.k(cookersPeriodStyle), Z.d_2.e(-1513234894, new ContentBlock(content, 1), composer), composer, 3072);
        } else {
            composer.N();
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = (c, f) -> { SharingPanel(content, (R.o_2) c, R.b_2.y(i | 1)); return K4.u_2.a; };
        }
    }

    public static final void SharingEntry(int i, R.o_2 composer) {
        R0_2 messageState;
        composer.V(-1349514338);
        // i holds the change flags. Drawing is skipped only when i is 0 and the composer allows
        // it.
        if (i != 0 || !composer.x()) {
            composer.T(-1831602917);
            Q_2 emptySlot = R.k.a;
            if (((Boolean) composer.k(N0_2.a)).booleanValue()) {
                // Preview mode shows the initial empty message instead of collecting the flow.
                composer.T(714329780);
                composer.T(2101253182);
                Object initialMessage = emptyState;
                boolean messageChanged = composer.g(initialMessage);
                Object cached = composer.H();
                // Recreates the state only when the initial message changes or the slot is empty.
                if (messageChanged || cached == emptySlot) {
                    cached = new ConstantState(initialMessage);
                    composer.e0(cached);
                }
                messageState = (ConstantState) cached;
                composer.p(false);
                composer.p(false);
            } else {
                composer.T(714469094);
                composer.T(316183869);
                messageState = M6.f_2.A(stateStore, composer);
                composer.p(false);
                composer.p(false);
            }
            composer.p(false);
            if (((UserDialogMessage) messageState.getValue()).title != 0) {
                composer.T(1794393589);
                Object cachedDismiss = composer.H();
                // Cached once in the slot, so every recomposition passes the same dismiss
                // instance.
                if (cachedDismiss == emptySlot) {
                    cachedDismiss = (Y4.a_2) () -> { stateStore.i(emptyState); return K4.u_2.a; };
                    composer.e0(cachedDismiss);
                }
                Y4.a_2 onDismiss = (Y4.a_2) cachedDismiss;
                composer.p(false);
                r4.a_2.b(onDismiss, null, Z.d_2.e(-692340912, new WeightedRowContent(messageState, onDismiss, 2), composer), composer, 390, 2);
            }
        } else {
            composer.N();
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = (c, f) -> { SharingEntry(R.b_2.y(i | 1), (R.o_2) c); return K4.u_2.a; };
        }
    }

    public static final void ContentScaffold(d0.m_2 modifier, Z.c_2 content, R.o_2 composer, int i, int i2) {
        composer.V(1016531419);
        int i3 = i2 & 1;
        // Bit 1 of i2 marks the modifier as defaulted. Mask 19 equal to 18 means nothing changed.
        if (((i3 != 0 ? i | 6 : (composer.g(modifier) ? 4 : 2) | i) & 19) != 18 || !composer.x()) {
            if (i3 != 0)
                modifier = d0.m_2.a;
            O_2.a((O.z_2) composer.k(cookersPeriodSettings), null, (s0_2) composer.k(cookersPeriodStyle), Z.d_2.e(-448694865, new WeightedBoxLambda(modifier, 1, content), composer), composer, 3072);
        } else {
            composer.N();
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            d0.m_2 frame = modifier;
            scope.d = (c, f) -> { ContentScaffold(frame, content, (R.o_2) c, R.b_2.y(49), i2); return K4.u_2.a; };
        }
    }

    public static final boolean isLandscape(R.o_2 composer) {
        composer.T(236663607);
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        boolean z = ((Configuration) composer.k(new S0_2(AndroidCompositionLocals_androidKt.getLocalConfiguration()))).orientation == 2;
        composer.p(false);
        return z;
    }

    public static final boolean isTablet(R.o_2 composer) {
        composer.T(487191612);
        R.y_2 configurationLocal = new S0_2(AndroidCompositionLocals_androidKt.getLocalConfiguration());
        // Both sides must exceed 600 dp. For example, 601 x 960 counts as a tablet, but 600 x 960
        // does not.
        boolean z = ((Configuration) composer.k(configurationLocal)).screenWidthDp > 600 && ((Configuration) composer.k(configurationLocal)).screenHeightDp > 600;
        composer.p(false);
        return z;
    }

    /**
     * A read-only dropdown of list; picking an entry shows it and hands it to updateSelection.
     */
    public static final void ExposedDropdownMenuBox(kotlin.jvm.functions.Function1<? super String, kotlin.Unit> updateSelection, java.util.List<String> list, R.o_2 composer, int i) {
        SharingDropdownKt.SharingDropdown(updateSelection, list, R.o_2.unwrap(composer), i);
    }

    public static final void setupEdgeToEdge(e.k activity, Z.c_2 content) {
        // Below API 29 the content is set without edge-to-edge setup.
        if (DeviceInfo.isAtLeastSdk(29)) {
            e.l_2.a(activity, new C_2(0, 0, 2, e.B_2.e), new C_2(0, 0, 2, e.B_2.e));
            Window window = activity.getWindow();
            View decorView = activity.getWindow().getDecorView();
            x_2 viewHolder = new x_2(decorView);
            int i = Build.VERSION.SDK_INT;
            ((i >= 35 ? new r0_2(window, viewHolder) : i >= 30 ? new q0_2(window, viewHolder) : i >= 26 ? new p0_2(window, viewHolder) : new o0_2(window, viewHolder))).E(false);
        }
        f.b_2.a(activity, new Z.c_2(new ContentBlock(content, 3), -1432146880, true));
    }

    public static final void emitEvent(int i, int i2, Object... objArr) {
        // Copies the varargs, so later writes to the caller's array do not reach the stored
        // message.
        UserDialogMessage userDialogMessage = new UserDialogMessage(i, i2, Arrays.copyOf(objArr, objArr.length));
        g0_2 messageFlow = stateStore;
        messageFlow.getClass();
        // Publishes the new message to stateStore, where SharingEntry reads it.
        messageFlow.k(null, userDialogMessage);
    }
}
