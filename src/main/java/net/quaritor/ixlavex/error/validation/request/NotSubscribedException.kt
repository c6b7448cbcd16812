/*
 * Request-validation failure raised when a consumer is not subscribed to a key, with status
 * NOT_SUBSCRIBED.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

internal class NotSubscribedException(consumer: String, key: String) : RequestException(
    message = "$consumer not subscribed to $key",
    errorCode = XTSStatus.NOT_SUBSCRIBED
)
