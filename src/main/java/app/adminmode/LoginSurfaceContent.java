/*
 * Builds one screen of composed UI for a login step: a padded column with a logo and title, a
 * fading divider, a text field bound to valueState, a banner that animates in while visibleState
 * is true, and a row holding a button. The four constructor arguments are captured once, and each
 * call to h reads them again. Both click and text-change callbacks are kept in composer slots and
 * rebuilt only when their inputs change, so repeated calls reuse the same instances.
 */
package app.adminmode;

import O.n0_2;
import O.s0_2;
import O.t0_2;

import R.R0_2;
import R.h0_2;

import app.ui.lazy.SharingUi;
import net.quaritor.talrovex.LogInActivity;

import androidx.compose.foundation.layout.LayoutWeightElement;

/**
 * Holds the states and activity the composed content reads; it keeps no other state, so every call
 * to h draws from these four fields.
 */
public final class LoginSurfaceContent implements Y4.o_2 {
    /**
     * Its String value fills the text field and is written back through a StateUpdater built
     * around it.
     */
    public final R.W_2 valueState;
    /**
     * Its Boolean value decides whether the banner is shown.
     */
    public final R.W_2 visibleState;
    /**
     * Passed on both to the banner content and to the button's AdminModeTask, which share it.
     */
    public final R.b0_2 errorState;
    public final LogInActivity activity;

    public LoginSurfaceContent(R.W_2 valueState, R.W_2 visibleState, R.b0_2 errorState, LogInActivity activity) {
        this.valueState = valueState;
        this.visibleState = visibleState;
        this.errorState = errorState;
        this.activity = activity;
    }

    @Override
    public final Object h(Object scopeObj, Object composerObj, Object dirtyObj) {
        z.t_2 scaffoldScope = (z.t_2) scopeObj;
        R.o_2 composer = (R.o_2) composerObj;
        // Change bits supplied by the caller for this call.
        int dirty = ((Number) dirtyObj).intValue();
        Z4.k.f(scaffoldScope, "$this$TalroVexSurface");
        int rowDirty = dirty;
        // When bits 2 and 4 are both clear the caller did not report on the scope, so the composer
        // is asked: for example dirty 0 with an unchanged scope gives rowDirty 2.
        if ((dirty & 6) == 0) {
            rowDirty = dirty | (composer.g(scaffoldScope) ? 4 : 2);
        }
        // Skip recomposition when nothing changed
        if ((rowDirty & 0x13) == 18 && composer.x()) {
            composer.N();
        } else {
            // This horizontal padding is reused for the divider, text field, banner and button
            // row, so all stay aligned.
            float screenPaddingH = SharingUi.isTablet(composer) ? 32 : 16;
            d0.m_2 paddingModifier = d0.m_2.a;
            float screenPaddingV = 16;
            d0.p_2 columnPadding = androidx.compose.foundation.layout.a_2.j(paddingModifier, screenPaddingH, screenPaddingV, screenPaddingH, screenPaddingV);
            z.b_2 paddingValues = z.j_2.a;
            d0.g_2 columnArrangement = d0.c_2.Y;
            z.O_2 columnMeasurePolicy = z.N_2.a(paddingValues, columnArrangement, composer, 0);
            int outerElementToken = composer.P;
            h0_2 outerContext = composer.m();
            d0.p_2 columnModifier = d0.a_2.c(composer, columnPadding);
            C0.j_2.f.getClass();
            C0.B_2 factory = C0.i_2.b;
            composer.X();
            if (composer.O) {
                composer.l(factory);
            } else {
                composer.h0();
            }
            R.b_2.v(composer, C0.i_2.e, columnMeasurePolicy);
            R.b_2.v(composer, C0.i_2.d, outerContext);
            C0.h_2 compositeKeySetter = C0.i_2.f;
            // The composite key is written only for a new node or when the stored value differs
            // from the current token.
            if (composer.O || !Z4.k.a(composer.H(), outerElementToken)) {
                p5.y_2.s(outerElementToken, composer, outerElementToken, compositeKeySetter);
            }
            C0.h_2 modifierSetter = C0.i_2.c;
            R.b_2.v(composer, modifierSetter, columnModifier);
            p0.b_2 logoPainter = u0.c_2.J(2131165360, composer, 0);
            float logoHalfSize = 8;
            // Logo is 36 in size with 8 of horizontal padding on each side and no vertical
            // padding.
            b5.a_2.c(logoPainter, null, androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.k(paddingModifier, logoHalfSize, 0.0f, logoHalfSize, 0.0f, 10), 36), null, null, 0.0f, composer, 432, 120);
            n0_2.b(C2.n_2.R(2131820797, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((s0_2) composer.k(t0_2.a)).g, composer, 0, 0, 65534);
            composer.p(true);
            float screenPaddingStart = screenPaddingH;
            // Padding is start and end screenPaddingH with bottom screenPaddingV, so the divider
            // sits under the title with space below it.
            d0.p_2 dividerModifier = androidx.compose.foundation.layout.c_2.j(androidx.compose.foundation.layout.a_2.k(paddingModifier, screenPaddingStart, 0.0f, screenPaddingH, screenPaddingV, 2), 250, 2);
            long colorTeal = SharingUi.colorTeal;
            // Divider fades from the accent colour to transparent
            K4.i_2[] gradientStops = new K4.i_2[2];
            Float gradientStart = 0.0f;
            long colorTealAlpha2 = colorTeal;
            k0.p_2 gradientColorStart = new k0.p_2(colorTealAlpha2);
            gradientStops[0] = new K4.i_2(gradientStart, gradientColorStart);
            Float gradientEnd = 1.0f;
            long colorTransparent = k0.p_2.b(colorTeal, 0.0f);
            k0.p_2 gradientColorEnd = new k0.p_2(colorTransparent);
            gradientStops[1] = new K4.i_2(gradientEnd, gradientColorEnd);
            z.c_2.a(composer, androidx.compose.foundation.a_2.a(dividerModifier, R3.e_2.j(gradientStops)));
            R.W_2 maxOpsPerFlush = valueState;
            String textValue = (String) maxOpsPerFlush.getValue();
            String textLabel = C2.n_2.R(2131820796, composer);
            composer.T(1693700396);
            boolean textValueChanged = composer.g(maxOpsPerFlush);
            Object textOnChange = composer.H();
            // R.k.a is the value that marks an empty slot, so the first call always stores a fresh
            // StateUpdater.
            R.Q_2 textUpdater = R.k.a;
            // Remembered callbacks are recreated only when their inputs change
            if (textValueChanged || textOnChange == textUpdater) {
                textOnChange = new StateUpdater(maxOpsPerFlush, 0);
                composer.e0(textOnChange);
            }
            Y4.k textOnValueChange = (Y4.k) textOnChange;
            composer.p(false);
            // Fills the width (1.0) and leaves 8 of space below the field.
            H6.a_2.g(textValue, textLabel, textOnValueChange, androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.a_2.k(paddingModifier, screenPaddingStart, 0.0f, screenPaddingH, logoHalfSize, 2), 1.0f), true, composer, 24576, 0);
            R0_2 bannerVisible = visibleState;
            // The banner's content gets the same horizontal padding and errorState; only the scope
            // bits of rowDirty are passed on.
            androidx.compose.animation.b_2.b(scaffoldScope, (Boolean) bannerVisible.getValue(), null, null, null, null, Z.d_2.e(1868949485, new AnimatedBanner(screenPaddingH, errorState), composer), composer, (rowDirty & 14) | 1572864);
            d0.p_2 buttonRowPadding = androidx.compose.foundation.layout.a_2.j(paddingModifier, screenPaddingH, screenPaddingV, screenPaddingH, screenPaddingV);
            // The button row uses the same arrangement and padding values as the logo column, so
            // its children are measured the same way.
            z.O_2 buttonRowMeasurePolicy = z.N_2.a(paddingValues, columnArrangement, composer, 0);
            int buttonRowToken = composer.P;
            h0_2 buttonRowContext = composer.m();
            d0.p_2 buttonRowModifier = d0.a_2.c(composer, buttonRowPadding);
            composer.X();
            if (composer.O) {
                composer.l(factory);
            } else {
                composer.h0();
            }
            R.b_2.v(composer, C0.i_2.e, buttonRowMeasurePolicy);
            R.b_2.v(composer, C0.i_2.d, buttonRowContext);
            if (composer.O || !Z4.k.a(composer.H(), buttonRowToken)) {
                p5.y_2.s(buttonRowToken, composer, buttonRowToken, compositeKeySetter);
            }
            R.b_2.v(composer, modifierSetter, buttonRowModifier);
            if (!(1.0f > 0.0d)) {
                A.a_2.a("invalid weight; must be greater than zero");
            }
            // A weighted filler with weight 1.0 takes the room left over beside the button.
            z.c_2.a(composer, new LayoutWeightElement(1.0f, true));
            composer.T(-337889180);
            // Only valueState and the activity are checked here; a change to visibleState or
            // errorState alone keeps the old AdminModeTask.
            boolean actionInputsChanged = composer.g(maxOpsPerFlush);
            R0_2 actionVisible = visibleState;
            R.b0_2 actionError = errorState;
            LogInActivity actionActivity = activity;
            boolean actionActivityChanged = actionInputsChanged | composer.g(actionActivity);
            Object buttonOnClick = composer.H();
            if (actionActivityChanged || buttonOnClick == textUpdater) {
                buttonOnClick = new AdminModeTask(actionActivity, maxOpsPerFlush, actionVisible, actionError, 0);
                composer.e0(buttonOnClick);
            }
            Y4.a_2 loginAction = (Y4.a_2) buttonOnClick;
            composer.p(false);
            // A tap runs loginAction, the AdminModeTask kept in the slot above.
            SharingUi.SharingButton(2131820794, loginAction, paddingModifier, composer, 384, 0);
            composer.p(true);
        }
        // Both the skipped and the rendering path return the same value.
        return K4.u_2.a;
    }
}
