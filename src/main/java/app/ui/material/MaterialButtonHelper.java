/*
 * Builds and maintains a MaterialButton's background from the style fields held here.
 * updateBackground assembles a RippleDrawable whose content is an InsetDrawable around a two-layer
 * list, a surface-colour stroke under the main shape, and whose mask is a third shape. The getters
 * reach back into those layers, so they return null until updateBackground has run.
 * setShapeAppearanceModel, setVerticalInsets and updateStroke change the fields and push the new
 * values into the existing layers or rebuild them. The backgroundOverwritten flag stops
 * setVerticalInsets from rebuilding the background.
 */
package app.ui.material;

import B1.M;

import R3.g_2;
import R3.k;
import R3.v_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.lang.reflect.Field;

public final class MaterialButtonHelper {
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int cornerRadius;
    public int strokeWidth;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public g_2 maskDrawable;
    public boolean checkable;
    public RippleDrawable rippleDrawable;
    public int elevation;
    public boolean shouldDrawSurfaceColorStroke = false;
    public boolean backgroundOverwritten = false;
    public boolean cornerRadiusSet = false;
    public boolean isRippleEnabled = true;
    public final MaterialButton materialButton;
    public k shapeAppearanceModel;

    public MaterialButtonHelper(MaterialButton materialButton, k shapeAppearanceModel) {
        this.materialButton = materialButton;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * The ripple built by updateBackground has two layers, content at 0 and mask at 1, so layer 1
     * is returned. A ripple with a third layer yields index 2 instead, and one with fewer than two
     * layers yields null.
     */
    public final v_2 getMaskDrawable() {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (v_2) this.rippleDrawable.getDrawable(2);
        }
        return (v_2) this.rippleDrawable.getDrawable(1);
    }

    // Layer 0 of the inset layer list is the surface-colour stroke, layer 1 the main background.
    public final g_2 getMaterialShapeDrawable(boolean surfaceColorStroke) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        // Null until updateBackground has set rippleDrawable, which is why every caller checks the
        // result.
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (g_2) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surfaceColorStroke ? 1 : 0);
    }

    /**
     * The model is stored first so a later rebuild uses it. Each existing drawable is updated in
     * place, and a missing one is skipped.
     */
    public final void setShapeAppearanceModel(k shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        if (getMaterialShapeDrawable(false) != null) {
            getMaterialShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getMaterialShapeDrawable(true) != null) {
            getMaterialShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getMaskDrawable() != null) {
            getMaskDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    public final void setVerticalInsets(int insetTop, int insetBottom) {
        Field field = M.a;
        View view = this.materialButton;
        // Padding is read before the insets change. The new insets replace the old ones inside the
        // padding: for example, top padding 10 with old inset 4 and new inset 6 becomes 12.
        int paddingStart = view.getPaddingStart();
        int paddingTop = view.getPaddingTop();
        int paddingEnd = view.getPaddingEnd();
        int paddingBottom = view.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = insetBottom;
        this.insetTop = insetTop;
        // When the background has been overwritten, only the fields and padding change, and no new
        // drawable is built.
        if (!this.backgroundOverwritten) {
            updateBackground();
        }
        view.setPaddingRelative(paddingStart, (paddingTop + insetTop) - oldInsetTop, paddingEnd, (paddingBottom + insetBottom) - oldInsetBottom);
    }

    public final void updateBackground() {
        g_2 materialShapeDrawable = new g_2(this.shapeAppearanceModel);
        materialShapeDrawable.h(this.materialButton.getContext());
        // Tint is applied from the stored tint list. The tint mode is applied only when one is
        // set, so a null mode leaves the drawable's default.
        materialShapeDrawable.setTintList(this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            materialShapeDrawable.setTintMode(mode);
        }
        float width = this.strokeWidth;
        ColorStateList color = this.strokeColor;
        // Stroke width goes into the drawable's state field j. A state change is triggered only
        // when the stroke colour object differs, by reference, from the current one.
        materialShapeDrawable.b.j = width;
        materialShapeDrawable.invalidateSelf();
        R3.f_2 state = materialShapeDrawable.b;
        if (state.d != color) {
            state.d = color;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        g_2 surfaceStrokeDrawable = new g_2(this.shapeAppearanceModel);
        // The surface layer has a fill tint of 0 and draws only a stroke. The stroke colour is the
        // theme value from V2.a_2.M when shouldDrawSurfaceColorStroke is set, and 0 otherwise.
        surfaceStrokeDrawable.setTint(0);
        float surfaceWidth = this.strokeWidth;
        int surfaceColor = this.shouldDrawSurfaceColorStroke ? V2.a_2.M(this.materialButton, 2130903310) : 0;
        surfaceStrokeDrawable.b.j = surfaceWidth;
        surfaceStrokeDrawable.invalidateSelf();
        ColorStateList surfaceColorList = ColorStateList.valueOf(surfaceColor);
        R3.f_2 surfaceState = surfaceStrokeDrawable.b;
        if (surfaceState.d != surfaceColorList) {
            surfaceState.d = surfaceColorList;
            surfaceStrokeDrawable.onStateChange(surfaceStrokeDrawable.getState());
        }
        this.maskDrawable = new g_2(this.shapeAppearanceModel);
        // -1 sets every ARGB bit, so the mask is fully opaque over the whole shape.
        this.maskDrawable.setTint(-1);
        // The surface layer comes first in the list, so the main shape draws over it. The four
        // insets are applied around both layers but not around the mask.
        this.rippleDrawable = new RippleDrawable(P3.a_2.a(this.rippleColor), new InsetDrawable((Drawable) new LayerDrawable(new Drawable[]{surfaceStrokeDrawable, materialShapeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.maskDrawable);
        this.materialButton.setInternalBackground(this.rippleDrawable);
        // Elevation and drawable state are applied after the new background is installed, and they
        // go only to the main shape.
        g_2 backgroundDrawable = getMaterialShapeDrawable(false);
        if (backgroundDrawable != null) {
            backgroundDrawable.i(this.elevation);
            backgroundDrawable.setState(this.materialButton.getDrawableState());
        }
    }

    /**
     * Re-applies stroke width and colours to the current layers without rebuilding them. When
     * there is no main shape drawable, nothing changes, even if the surface layer exists.
     */
    public final void updateStroke() {
        g_2 backgroundDrawable = getMaterialShapeDrawable(false);
        g_2 surfaceStrokeDrawable = getMaterialShapeDrawable(true);
        if (backgroundDrawable != null) {
            float width = this.strokeWidth;
            ColorStateList color = this.strokeColor;
            backgroundDrawable.b.j = width;
            backgroundDrawable.invalidateSelf();
            R3.f_2 state = backgroundDrawable.b;
            if (state.d != color) {
                state.d = color;
                backgroundDrawable.onStateChange(backgroundDrawable.getState());
            }
            if (surfaceStrokeDrawable != null) {
                float surfaceWidth = this.strokeWidth;
                int surfaceColor = this.shouldDrawSurfaceColorStroke ? V2.a_2.M(this.materialButton, 2130903310) : 0;
                surfaceStrokeDrawable.b.j = surfaceWidth;
                surfaceStrokeDrawable.invalidateSelf();
                ColorStateList surfaceColorList = ColorStateList.valueOf(surfaceColor);
                R3.f_2 surfaceState = surfaceStrokeDrawable.b;
                if (surfaceState.d != surfaceColorList) {
                    surfaceState.d = surfaceColorList;
                    surfaceStrokeDrawable.onStateChange(surfaceStrokeDrawable.getState());
                }
            }
        }
    }
}
