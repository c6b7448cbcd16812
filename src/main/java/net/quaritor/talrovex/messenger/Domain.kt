/*
 * Wraps one string property, read from JSON key domainName.
 */
package net.quaritor.talrovex.messenger

import json.JsonField
import androidx.annotation.Keep

@Keep
data class Domain(
    @JsonField("domainName") val domainName: String
)
