package net.quaritor.talrovex.utils

import d3.c_2

object TalroVexUtils {
    /** A logger holder named after the given class. */
    @JvmStatic
    fun createLogger(cls: Class<*>): c_2 = c_2(cls)

    @JvmStatic
    fun secondsToMillis(seconds: Int): Long = seconds * 1_000L

    @JvmStatic
    fun minutesToMillis(minutes: Int): Long = minutes * 60_000L
}
