package net.quaritor.talrovex.utils

import d3.c_2

object LogUtils {
    @JvmStatic
    fun createLogger(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)
}
