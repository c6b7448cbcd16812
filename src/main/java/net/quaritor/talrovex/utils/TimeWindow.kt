package net.quaritor.talrovex.utils

/** The Kotlin cookers' name for [TimeRange]. */
typealias TimeWindow = TimeRange
