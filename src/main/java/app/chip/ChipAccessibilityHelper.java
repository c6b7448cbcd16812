/*
 * Exposes a chip to accessibility services as virtual views. Virtual view 0 is always listed and
 * gets an empty description, while virtual view 1 carries the close-icon description. The list
 * method decides which ids exist, and the node method fills each node from state read from the
 * stored chip.
 */
package app.chip;

import H3.f_2;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends I1.a_2 {

    public final Chip chip;

    /**
     * The second chip goes to the superclass as host view; the first is kept for reading icon,
     * text and enabled state.
     */
    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final void l(ArrayList arrayList) {
        // Id 0 is added unconditionally, so the list is never empty.
        arrayList.add(0);
        Rect rect = Chip.T1;
        Chip chip = this.chip;
        if (chip.c()) {
            f_2 chipDrawable = chip.q;
            // Id 1 is added only when chip.c() holds, the drawable exists with its e2 flag set,
            // and chip.I is non-null; a null drawable counts as the flag being false.
            if (!(chipDrawable == null ? false : chipDrawable.e2) || chip.I == null) {
                return;
            }
            arrayList.add(1);
        }
    }

    @Override
    public final void o(int virtualViewId, C1.f_2 nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.a;
        CharSequence str = "";
        if (virtualViewId == 1) {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                Context context = chip.getContext();
                Object[] objArr = new Object[1];
                // Null or empty text is passed to the format as the empty string, so the resource
                // never receives null.
                if (!TextUtils.isEmpty(text)) {
                    str = text;
                }
                objArr[0] = str;
                accessibilityNodeInfo.setContentDescription(context.getString(2131820930, objArr).trim());
            }
            accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
            nodeInfo.b(C1.d_2.e);
            accessibilityNodeInfo.setEnabled(chip.isEnabled());
            return;
        }
        // Any id other than 1 gets an empty description and the shared Chip.T1 rect as bounds.
        accessibilityNodeInfo.setContentDescription("");
        accessibilityNodeInfo.setBoundsInParent(Chip.T1);
    }
}
