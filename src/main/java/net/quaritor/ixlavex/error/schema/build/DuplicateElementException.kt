/*
 * Schema-build failure for repeated entries in the advertised plugin list, quoting the caller's
 * duplicates text, with status DUPLICATE_ELEMENT.
 */
package net.quaritor.ixlavex.error.schema.build

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.schema.SchemaBuildException

internal class DuplicateElementException(duplicates: String) : SchemaBuildException(
    message = "Repeated elements found in the advertised plugin list : $duplicates",
    errorCode = XTSStatus.DUPLICATE_ELEMENT
)
