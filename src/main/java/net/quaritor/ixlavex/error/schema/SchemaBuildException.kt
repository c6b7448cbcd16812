/*
 * Base exception for failures while building a schema; subclasses pass their own status, and the
 * status otherwise defaults to SCHEMA_BUILD.
 */
package net.quaritor.ixlavex.error.schema

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.SchemaException

open class SchemaBuildException(
    message: String,
    errorCode: XTSStatus = XTSStatus.SCHEMA_BUILD
) : SchemaException(
    message = message,
    errorCode = errorCode,
)
