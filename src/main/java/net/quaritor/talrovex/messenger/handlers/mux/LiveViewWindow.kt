package net.quaritor.talrovex.messenger.handlers.mux

import androidx.annotation.Keep
import unnamed.jt2

/**
 * The property is windowSize, but its jt2 value is "cSize"; renaming the property leaves that
 * value as it is.
 */
@Keep
data class LiveViewWindow(
        @jt2(value = "cSize")
        val windowSize: Int
)
