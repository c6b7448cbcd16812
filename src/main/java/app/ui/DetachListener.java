/*
 * Runs a callback once its view leaves the window. On detach it first removes itself from the
 * stored view, so later attach and detach cycles do not call it again, and then calls the
 * callback's t. Attaching does nothing.
 */
package app.ui;

import android.view.View;

public final class DetachListener implements View.OnAttachStateChangeListener {

    public final R.u0_2 callback;
    public final View view;

    public DetachListener(View view, R.u0_2 callback) {
        super();
        this.view = view;
        this.callback = callback;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        this.view.removeOnAttachStateChangeListener(this);
        this.callback.t();
    }
}
