/*
 * Shows a logo screen for a short time, then opens LogInActivity and finishes. onStart schedules
 * the switch after 500 ms. onStop removes it, so leaving earlier cancels the switch, and each
 * return restarts the full wait.
 */
package net.quaritor.talrovex

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import theme.ContentScaffold
import theme.setupEdgeToEdge

class LogoActivity : ComponentActivity() {
    /**
     * Bound to the main looper, so the runnable starts the next activity on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    val hideSplashRunnable = Runnable {
        startActivity(Intent(this, LogInActivity::class.java))
        finish()
    }

    @Composable
    fun ContentScope() {
        ContentScaffold(
            content = {
                LogoScreen()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge { ContentScope() }
    }

    override fun onStart() {
        super.onStart()
        val splashScreenDelayMs = 500L
        handler.postDelayed(hideSplashRunnable, splashScreenDelayMs)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(hideSplashRunnable)
    }
}
