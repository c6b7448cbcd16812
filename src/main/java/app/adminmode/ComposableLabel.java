/*
 * Supplies composable content chosen by kind. Kind 0 draws the label upper-cased inside a row
 * scope. Any other kind wraps the inner field content it receives in a box node, and draws a
 * placeholder string behind it when the label is empty. Each branch takes its scope or content,
 * the composer and the changed flags, follows the composer's skip protocol and returns Unit. The
 * box branch opens a reusable node and a replace group and closes both before it returns, so it
 * must run inside an active composition.
 */
package app.adminmode;

import basics.Unit;

import colors.ColorUtils;

import composition.Composer;
import composition.CompositionContext;
import composition.NodeUpdater;

import descriptors.HashUtils;

import functions.SuspendFunction2;
import functions.SuspendFunction3;

import java.util.Locale;

import layouts.BoxLayout;
import layouts.RowScope;

import measure.MeasurePolicy;

import modifiers.Alignment;
import modifiers.Alignments;
import modifiers.EmptyModifier;
import modifiers.ModifierMaterializer;
import modifiers.UiModifier;

import nodes.KeySetter;
import nodes.NodeFactory;
import nodes.NodeProperties;
import nodes.UiNode;

import resources.ColorStateListHelper;

import runtime.Checks;

import strings.CursorUtil;

import app.ui.support.ComposeSupport;

import text.TextStyle;

import widgets.TextComposables;

public final class ComposableLabel implements SuspendFunction3
{
    /**
     * Chooses the branch in invoke. With 0 the label itself is drawn. Any other value builds the
     * box with the optional placeholder.
     */
    public final int kind;
    /**
     * Kind 0 draws this text. For the other kinds only its length matters, because it decides
     * whether the placeholder is shown.
     */
    public final String label;

    public ComposableLabel(String label, int i)
    {
        this.kind = i;
        this.label = label;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3)
    {
        switch(this.kind)
        {
            case 0:
            {
                RowScope rowScope = (RowScope)obj;
                Composer composer = (Composer)obj2;
                int changed = ((Number)obj3).intValue();
                Checks.checkParameter(rowScope, "$this$Button");
                // Bit 4 without bit 0 (changed & 17 == 16) means nothing relevant changed, so a
                // skipping composer can skip the group. For example, changed=16 gives 16 and may
                // skip, while changed=17 gives 17 and recomposes.
                if(((changed & 17) == 16) && composer.isSkipping())
                    composer.skipToGroupEnd();
                else
                {
                    // Locale.ROOT makes the upper-casing independent of the device locale, so 'i'
                    // always becomes 'I'.
                    String upperCase = this.label.toUpperCase(Locale.ROOT);
                    Checks.checkExpression(upperCase, "toUpperCase(...)");
                    TextComposables.text(upperCase, null, 0L, ComposeSupport.combine(4294967296L, ColorStateListHelper.colorOf(2131100448, composer)), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131062);
                }
                return Unit.INSTANCE;
            }
            default:
            {
                SuspendFunction2 innerTextField = (SuspendFunction2)obj;
                Composer composer = (Composer)obj2;
                int changed = ((Number)obj3).intValue();
                Checks.checkParameter(innerTextField, "innerTextField");
                // When the caller left bits 1 and 2 unset (changed & 6 == 0), the composer is
                // asked whether innerTextField changed, and 4 (changed) or 2 (same) is or-ed in.
                // Otherwise the caller's flags stand. For example, changed=16 with an unchanged
                // lambda gives 18.
                int flags = (changed & 6) == 0 ? changed | (composer.changed(innerTextField) ? 4 : 2) : changed;
                // Masking with 19 checks bit 4, bit 1 and bit 0 together, so only the exact state
                // 18 can skip. In the example above, 18 & 19 == 18, so the group is skipped when
                // the composer is skipping.
                if((flags & 19) == 18 && composer.isSkipping())
                    composer.skipToGroupEnd();
                else
                {
                    UiModifier modifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c(EmptyModifier.instance, 1.0f), 8);
                    Alignment alignment = Alignments.start;
                    MeasurePolicy measurePolicy = BoxLayout.measurePolicy(alignment, false);
                    int keyHash = composer.compoundKeyHash;
                    CompositionContext localMap = composer.currentLocalMap();
                    UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
                    UiNode.companion.getClass();
                    NodeFactory factory = NodeProperties.constructor;
                    // Opens the node group that endGroup(true) closes at the end. When inserting,
                    // a new node comes from the factory; otherwise the existing node is reused.
                    composer.startReusableNode();
                    if(composer.inserting)
                        composer.createNode(factory);
                    else
                        composer.useNode();
                    NodeUpdater.set(composer, NodeProperties.setMeasurePolicy, measurePolicy);
                    NodeUpdater.set(composer, NodeProperties.setLocalMap, localMap);
                    KeySetter keySetter = NodeProperties.setCompositeKeyHash;
                    // The key hash is reapplied only for a new node or when the remembered value
                    // differs, which avoids a redundant write on every recomposition.
                    if(composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash))
                        HashUtils.applyKeyHash(keyHash, composer, keyHash, keySetter);
                    NodeUpdater.set(composer, NodeProperties.setModifier, materialized);
                    androidx.compose.foundation.layout.b_2 boxScope = androidx.compose.foundation.layout.b_2.a;
                    // This group wraps only the optional placeholder, so its presence can change
                    // between recompositions. It is closed by endGroup(false) before the inner
                    // content runs.
                    composer.startReplaceGroup(-2021315078);
                    // Placeholder while the field is empty
                    if(this.label.length() == 0)
                    {
                        String placeholder = CursorUtil.stringOf(2131820736, composer);
                        long color = ColorUtils.defaultColor;
                        TextStyle style = new TextStyle(color, 0L, null, null, 0L, 0, 0L, null, 16777214);
                        TextComposables.text(placeholder, boxScope.a(alignment), color, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 384, 1572864, 65528);
                    }
                    composer.endGroup(false);
                    // Only the low four bits of the flags are passed on to the single-parameter
                    // content.
                    innerTextField.invoke(composer, flags & 15);
                    composer.endGroup(true);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
