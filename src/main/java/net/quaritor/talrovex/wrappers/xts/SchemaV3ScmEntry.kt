/*
 * Wraps the list of SchemaV3TopicEntry records kept under the tLst key.
 */
package net.quaritor.talrovex.wrappers.xts

import Z3.b_2
import androidx.annotation.Keep

@Keep
internal data class SchemaV3ScmEntry(
    @b_2("tLst") val tLst: List<SchemaV3TopicEntry>,
)
