package net.quaritor.talrovex.utils

import android.app.Application
import d3.c_2

object AppGlobals {
    val applicationContext: Application
        get() = AppContextHolder.context

    fun logger(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)
}
