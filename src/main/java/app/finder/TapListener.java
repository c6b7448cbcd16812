/*
 * Touch listener with two modes chosen by kind. Kind 0 treats target as a WebView and manages
 * parent interception; any other kind treats target as a TapTracker and records taps. It always
 * returns false, so the event still reaches the view's own handlers.
 */
package app.finder;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import gestures.TapTracker;

public final class TapListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TapListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // Multi-touch gestures stay with the WebView instead of the parent.
                WebView webView = (WebView) this.target;
                // With one finger the parent may take the gesture; with two or more, the gesture
                // stays in the WebView.
                webView.requestDisallowInterceptTouchEvent(motionEvent.getPointerCount() > 1);
                webView.performClick();
                return false;
            default:
                TapTracker tracker = (TapTracker) this.target;
                // Action 1 is MotionEvent.ACTION_UP, so only finger lifts count.
                if (motionEvent.getAction() == 1) {
                    long elapsed = System.currentTimeMillis() - tracker.lastTapTime;
                    // Taps more than 300 ms apart do not count as a double tap.
                    if (elapsed < 0 || elapsed > 300) {
                        // Example: taps at 0 ms and 200 ms leave doubleTap true during the second
                        // onTap, while taps at 0 ms and 500 ms reset it first. A negative gap,
                        // after a clock change, also resets it.
                        tracker.doubleTap = false;
                    }
                    tracker.onTap();
                    tracker.doubleTap = true;
                    tracker.lastTapTime = System.currentTimeMillis();
                }
                return false;
        }
    }
}
