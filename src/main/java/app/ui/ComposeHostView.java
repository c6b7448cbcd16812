/*
 * Hosts a settable two-argument content function inside a BaseComposeView. setContent stores the
 * function and raises the flag that getShouldCreateCompositionOnAttachedToWindow reports, and
 * creates the composition at once if the view is already attached. Content later reads the stored
 * function and invokes it with the composer, or skips it when none has been set.
 */
package app.ui;

import kotlin.jvm.functions.Function2;
import R.o_2;
import e.k;
import R.e0_2;
import R.b_2;

public final class ComposeHostView extends BaseComposeView {
    public final e0_2 content;
    public boolean shouldCreateComposition;

    public ComposeHostView(k kVar) {
        super(kVar);
        this.content = b_2.r(null);
    }

    public static void getShouldCreateCompositionOnAttachedToWindow$annotations() {
    }

    @Override
    public final void Content(o_2 composer) {
        composer.T(420213850);
        Function2 composable = (Function2) this.content.getValue();
        // Before the first setContent the stored value is null, so nothing is invoked between the
        // opening and closing calls on the composer.
        if (composable == null) {
            composer.T(358356153);
        } else {
            composer.T(150107208);
            composable.invoke(composer, 0);
        }
        // One p(false) follows each of the two T calls that every path makes.
        composer.p(false);
        composer.p(false);
    }

    @Override // android.view.View
    public CharSequence getAccessibilityClassName() {
        return ComposeHostView.class.getName();
    }

    @Override
    public boolean getShouldCreateCompositionOnAttachedToWindow() {
        return this.shouldCreateComposition;
    }

    public final void setContent(Function2 composable) {
        // The flag is raised on the first setContent and never cleared, so an attach that comes
        // later also reports true.
        this.shouldCreateComposition = true;
        this.content.setValue(composable);
        if (isAttachedToWindow()) {
            if (this.parentReference == null && !isAttachedToWindow()) {
                throw new IllegalStateException("createComposition requires either a parent reference or the View to be attached" + ("to a window. Attach the View or call setParentCompositionReference."));
            }
            createComposition();
        }
    }
}
