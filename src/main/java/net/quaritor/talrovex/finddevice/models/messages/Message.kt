/*
 * Holds a message whose time t defaults to the current epoch time in whole seconds, so
 * 1,700,000,000,999 ms becomes 1,700,000,000.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import java.util.concurrent.TimeUnit

@Keep
data class Message(
    val typ: String, val msg: String = "",
    val source: String = "XAG",
    val t: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
)
