package net.quaritor.talrovex.utils

import logging.LoggerHolder

/** Logger for [type]; the top-level name of TalroVexUtils.createLogger. */
fun createLogger(type: Class<*>): LoggerHolder = TalroVexUtils.createLogger(type)

fun secondsToMillis(seconds: Long): Long = seconds * 1000L

fun hoursToMillis(hours: Long): Long = hours * 3_600_000L
