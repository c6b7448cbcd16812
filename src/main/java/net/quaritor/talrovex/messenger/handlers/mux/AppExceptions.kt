package net.quaritor.talrovex.messenger.handlers.mux

import androidx.annotation.Keep
import unnamed.jt2

@Keep
data class AppExceptions(
        @jt2(value = "PackageId")
        val packageId: String,

        @jt2(value = "Send")
        val send: Boolean
)
