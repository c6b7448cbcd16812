/*
 * Fills in accessibility data for three kinds of Material widget, chosen by kind. Kind 0 is a
 * button inside a MaterialButtonToggleGroup, kind 1 is a CheckableImageButton, and any other kind
 * is a NavigationMenuItemView. Both overrides first let the base behaviour run and then add the
 * widget's own state. That order keeps the defaults from overwriting the values set here. Target
 * is the widget whose fields are read, which may differ from the view passed in.
 */
package app.ui.material;

import B.x_2;

import B1.b_2;

import C1.f_2;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

public final class ButtonAccessibilityDelegate extends b_2 {
    public final int kind;
    public final View target;

    public ButtonAccessibilityDelegate(View view, int kind) {
        this.kind = kind;
        this.target = view;
    }

    @Override
    public void c(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.kind) {
            case 1:
                super.c(view, accessibilityEvent);
                // Only kind 1 adds to the event: after the default handling, the event's checked
                // flag is copied from the button's e field.
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).e);
                return;
            default:
                super.c(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public final void d(View view, f_2 accessibilityNodeInfoCompat) {
        View targetView = this.target;
        // The delegate held by the base class fills in the default node data. Each branch then
        // overrides only its own fields.
        View.AccessibilityDelegate accessibilityDelegate = this.a;
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.a;
        switch (this.kind) {
            case 0:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.a);
                int toggleGroupConstant = MaterialButtonToggleGroup.H1;
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) targetView;
                int visibleIndex;
                if (view instanceof MaterialButton) {
                    // Position of the button among the visible buttons of the group.
                    visibleIndex = 0;
                    // Scans the group's children in order, counting each earlier MaterialButton
                    // for which the group's c returns true, until the view itself is found. For
                    // example, with children A, B and C where c is true only for A, C gets index
                    // 1.
                    for (int childIndex = 0; childIndex < materialButtonToggleGroup.getChildCount(); childIndex++) {
                        if (materialButtonToggleGroup.getChildAt(childIndex) == view) {
                            accessibilityNodeInfoCompat.j(x_2.v(((MaterialButton) view).L1, 0, 1, visibleIndex, 1));
                            return;
                        }
                        if (materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton && materialButtonToggleGroup.c(childIndex)) {
                            visibleIndex++;
                        }
                    }
                }
                // Reached when the view is not found among the group's children, so it is reported
                // with index -1.
                visibleIndex = -1;
                accessibilityNodeInfoCompat.j(x_2.v(((MaterialButton) view).L1, 0, 1, visibleIndex, 1));
                return;
            case 1:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) targetView;
                // Checkable comes from the button's q field, and checked comes from its e field.
                accessibilityNodeInfo.setCheckable(checkableImageButton.q);
                accessibilityNodeInfo.setChecked(checkableImageButton.e);
                return;
            default:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // For the menu item only checkability is set, taken from its U1 field.
                accessibilityNodeInfo.setCheckable(((NavigationMenuItemView) targetView).U1);
                return;
        }
    }
}
