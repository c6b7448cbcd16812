/*
 * Request-validation failure raised when the named party is not a consumer, with status
 * INVALID_CONSUMER.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

internal class InvalidConsumerException(consumer: String) : RequestException(
    message = "$consumer is not a consumer",
    errorCode = XTSStatus.INVALID_CONSUMER
)
