package net.quaritor.talrovex.utils

import d3.c_2

/**
 * The project's logger factory, under the name some callers use; it makes the same holders as
 * [TalroVexUtils.createLogger].
 */
object LoggerFactory {
    @JvmStatic
    fun getLogger(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)

    @JvmStatic
    fun forClass(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)
}
