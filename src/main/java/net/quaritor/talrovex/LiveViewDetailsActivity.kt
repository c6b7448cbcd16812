/*
 * Hosts LiveViewDetailsScreen inside the shared ContentScaffold, installed through setupEdgeToEdge
 * at creation; the activity keeps no state of its own.
 */
package net.quaritor.talrovex

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import theme.ContentScaffold
import theme.setupEdgeToEdge

class LiveViewDetailsActivity : ComponentActivity() {
    @Composable
    fun ContentScope() {
        ContentScaffold(
            content = {
                LiveViewDetailsScreen()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge { ContentScope() }
    }
}
