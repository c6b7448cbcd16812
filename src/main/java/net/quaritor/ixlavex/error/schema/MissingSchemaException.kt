package net.quaritor.ixlavex.error.schema

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.SchemaException

/**
 * The XT socket has no schema to give: its schema has no keys.
 */
class MissingSchemaException :
        SchemaException("The XT socket has no schema.", XTSStatus.MISSING_SCHEMA)
