/*
 * Base for schema failures, with the status defaulting to SCHEMA unless a more specific status is
 * passed.
 */
package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

open class SchemaException(message: String?, errorCode: XTSStatus = XTSStatus.SCHEMA) :
        XTSException(message, errorCode)
