package net.quaritor.talrovex.utils

fun secondsToMillis(seconds: Long): Long = seconds * 1000L

fun hoursToMillis(hours: Long): Long = hours * 3_600_000L
