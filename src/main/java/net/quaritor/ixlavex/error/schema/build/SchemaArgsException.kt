/*
 * Schema-build failure raised when the named type is rejected as an argument return type, with
 * status SCHEMA_ARGS.
 */
package net.quaritor.ixlavex.error.schema.build

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.schema.SchemaBuildException

internal class SchemaArgsException(error: String) : SchemaBuildException(
    message = "$error cannot be a return type for arguments",
    errorCode = XTSStatus.SCHEMA_ARGS
)
