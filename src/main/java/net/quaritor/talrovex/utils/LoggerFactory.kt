package net.quaritor.talrovex.utils

import android.app.Application
import d3.c_2

/**
 * The project's logger factory, under the name some callers use; it makes the same holders as
 * [TalroVexUtils.createLogger].
 */
object LoggerFactory {
    /** The application context; see [AppContextHolder]. */
    @JvmStatic
    val applicationContext: Application
        get() = AppContextHolder.context

    @JvmStatic
    fun getLogger(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)

    @JvmStatic
    fun forClass(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)
}
