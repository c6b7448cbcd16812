package net.quaritor.talrovex.messenger.handlers

import json.JsonField
import androidx.annotation.Keep
import signal.Signal
import net.quaritor.talrovex.utils.AppHelper

/**
 * flags defaults to 0, which selects no signals.
 */
@Keep
data class AnalysisProfile(
    @JsonField("profileName")
    val name: String,
    @JsonField("cookMask")
    val flags: Int = 0,// Битовая маска.
    @JsonField("config")
    val config: AnalysisConfig?,
) {

    /**
     * Lists, in Signal.entries order, each signal whose flags share any bit with this mask. For
     * example, mask 0b101 matches signals carrying bit 0 or bit 2. A mask of 0 gives an empty
     * string.
     */
    val dashboardString
        get() = Signal.entries.filter { it.flags and flags != 0 }
            .joinToString(", ") { AppHelper.getLocalizedString(it.labelId) }
}
