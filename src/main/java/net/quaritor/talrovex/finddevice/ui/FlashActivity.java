/*
 * Shows a full-screen flashing view that turns the screen on and shows over the lock screen.
 * onCreate sets the composed content and starts flashRunnable, which swaps the window background
 * between two colors every 500 ms on the main thread. The flashing field and visibleState are
 * shared by the runnable, startFlashing and stopFlashing. finishReceiver is registered only
 * between onResume and onPause. When it receives the finish broadcast, or when the activity
 * pauses, flashing stops and the background is reset.
 */
package net.quaritor.talrovex.finddevice.ui;

import B0.C_2;

import Gh.l_2;

import Q7.S0_2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.compose.ui.graphics.K0_2;
import androidx.compose.ui.graphics.M0_2;

import compose.ComposeUi;

import e.m_2;
import e.v_2;

import o8.p_2;
import o8.q_2;

import q0.E2_2;
import q0.G_2;
import q0.a1_2;
import q0.u_2;

@C_2(parameters = 0)
public final class FlashActivity extends m_2 {
    public static final int $stable = 8;

    @l_2
    public final Handler handler = new Handler(Looper.getMainLooper());

    @l_2
    public a1_2<Boolean> visibleState = E2_2.g(Boolean.TRUE, null, 2, null);

    /**
     * Each tick checks this flag, so a tick that is already running when stopFlashing clears it
     * does not post itself again.
     */
    private boolean flashing;

    @l_2
    public final Runnable flashRunnable = new Runnable() {
        @Override
        public void run() {
            if (FlashActivity.this.flashing) {
                // Example: state true applies K0_2.g and sets state to false; the next tick, 500
                // ms later, applies K0_2.c and sets it to true, so one full cycle takes 1000 ms.
                long color = FlashActivity.this.visibleState.getValue().booleanValue() ? K0_2.g : K0_2.c;
                FlashActivity.this.applyBackgroundColor(color);
                FlashActivity.this.visibleState.setValue(!FlashActivity.this.visibleState.getValue().booleanValue());
                FlashActivity.this.handler.postDelayed(this, 500L);
            }
        }
    };

    @l_2
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Flashing is stopped before finish so that no queued tick can repaint the window
            // while it closes.
            FlashActivity.this.stopFlashing();
            FlashActivity.this.finish();
        }
    };

    @Override
    public void onCreate(@Gh.m_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the screen on while this activity is shown
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // Devices below API 27 get the same lock-screen, wake and keep-on behaviour through
            // combined window flags, which also ask to dismiss the keyguard.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Enable edge-to-edge before setContent
        v_2.d(this, null, null, 3, null);
        ComposeUi.setContent(this, (p_2) new B0.d_2(-1408869528, true, new p_2() {
            @q0.p_2
            @u_2(applier = "androidx.compose.ui.UiComposable")
            public final void invoke(q0.C_2 $composer, int $changed) {
                if (($changed & 3) == 2 && $composer.s()) {
                    $composer.d0();
                    return;
                }
                if (G_2.h0()) {
                    G_2.u0(-1408869528, $changed, -1, "net.quaritor.talrovex.finddevice.ui.FlashActivity.onCreate.<anonymous> (FlashActivity.kt:51)");
                }
                // The content is wrapped in TalroVexSurface, with FlashScreenContent bound to this
                // activity; its group key 611925915 matches the key traced inside
                // FlashScreenContent.
                ComposeUi.TalroVexSurface((q_2) B0.e_2.e(611925915, true, new FlashScreenContent(FlashActivity.this), $composer, 54), $composer, 6);
                if (G_2.h0()) {
                    G_2.t0();
                }
            }

            @Override
            public Object p0(Object composer, Object changed) {
                invoke((q0.C_2) composer, ((Number) changed).intValue());
                return S0_2.a;
            }
        }));
        // Start flashing immediately
        startFlashing();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopFlashing();
        // Pairs with the registration in onResume, so the receiver is active only while the
        // activity is resumed. Calling this without a prior registration would throw.
        unregisterReceiver(this.finishReceiver);
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the receiver is registered as not exported, so broadcasts from
            // other apps do not reach it.
            registerReceiver(this.finishReceiver, new IntentFilter("net.quaritor.talrovex.findmydevice.ACTION_FINISH_FLASH"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.finishReceiver, new IntentFilter("net.quaritor.talrovex.findmydevice.ACTION_FINISH_FLASH"));
        }
    }

    public final void applyBackgroundColor(long color) {
        getWindow().getDecorView().setBackgroundColor(M0_2.t(color));
    }

    public final void startFlashing() {
        // Setting the state to true first means the first tick applies K0_2.g. Using post rather
        // than postDelayed makes that first tick run at once.
        this.visibleState.setValue(true);
        this.flashing = true;
        this.handler.post(this.flashRunnable);
    }

    /**
     * Safe to call more than once, from both the receiver and onPause. Removing callbacks when
     * none are pending has no effect, and the background is reset to K0_2.a() each time.
     */
    public final void stopFlashing() {
        this.visibleState.setValue(false);
        this.flashing = false;
        this.handler.removeCallbacks(this.flashRunnable);
        long color = K0_2.a();
        applyBackgroundColor(color);
    }
}
