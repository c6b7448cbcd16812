package net.quaritor.talrovex.messenger.handlers

import json.JsonField
import androidx.annotation.Keep
import app.location.signal.CookerFlag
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
     * Lists, in CookerFlag.entries order, the label of each cooker whose bit is in this mask. For
     * example, mask 0b101 matches the cookers of bit 0 and bit 2. A mask of 0 gives an empty
     * string.
     */
    val dashboardString
        get() = CookerFlag.entries.filter { it.mask and flags != 0 }
            .joinToString(", ") { AppHelper.getLocalizedString(it.labelId) }
}
