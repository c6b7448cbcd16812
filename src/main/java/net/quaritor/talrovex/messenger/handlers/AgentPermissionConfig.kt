/*
 * Holds one optional FindSecurityConfig, read from JSON key fdConf.
 */
package net.quaritor.talrovex.messenger.handlers

import json.JsonField
import androidx.annotation.Keep

@Keep
class AgentPermissionConfig(
    @JsonField("fdConf")
    val security: FindSecurityConfig?
)
