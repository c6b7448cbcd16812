package net.quaritor.talrovex.messenger.msg

import androidx.annotation.Keep
import unnamed.jt2

/**
 * expires is a Long, wider than the Int fields used elsewhere in these messages.
 */
@Keep
data class SabhaConfig(
        @jt2(value = "access_token")
        val accessToken: String,

        @jt2(value = "token_type")
        val tokenType: String,

        @jt2(value = "expires_in")
        val expires: Long
)
