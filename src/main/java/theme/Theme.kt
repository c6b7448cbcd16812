package theme

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui.lazy.SharingUi

/**
 * The app's screen frame (theme, insets and the message dialog) around a column of content:
 * SharingUi.ContentScaffold with its default modifier.
 */
@Composable
fun ContentScaffold(content: @Composable ColumnScope.() -> Unit) {
    SharingUi.ContentScaffold(d0.m_2.a, Z.c_2.of(content), R.o_2.of(currentComposer), 0, 1)
}

/**
 * Sets the activity's content edge to edge with light status bar icons off (SharingUi).
 */
fun ComponentActivity.setupEdgeToEdge(content: @Composable () -> Unit) {
    SharingUi.setupEdgeToEdge(e.k.of(this), Z.c_2.of(content))
}
