package app.ui.support

import android.app.Application
import net.quaritor.talrovex.utils.AppContextHolder

/**
 * The screens' helpers. The application is the one TalroVexApplication sets in AppContextHolder,
 * read here as instance (Kotlin callers) and application (Java callers).
 */
object ComposeSupport {
    @JvmStatic
    val instance: Application
        get() = AppContextHolder.context

    @JvmStatic
    val application: Application
        get() = AppContextHolder.context
}
