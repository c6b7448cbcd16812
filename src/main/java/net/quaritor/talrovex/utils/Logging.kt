package net.quaritor.talrovex.utils

import d3.c_2

/** The logger factory under another name some callers use; see [TalroVexUtils.createLogger]. */
object Logging {
    @JvmStatic
    fun create(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)

    @JvmStatic
    fun getLogger(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)
}
