/*
 * Internal topic record with a nullable key, msg and desc, and a non-null integer dTyp.
 */
package net.quaritor.talrovex.wrappers.xts

import Z3.b_2
import androidx.annotation.Keep

@Keep
internal data class SchemaV3TopicEntry(
    @b_2("key") val key: String?,
    @b_2("msg") val msg: String?,
    @b_2("dTyp") val dTyp: Int,
    @b_2("desc") val desc: String?,
)
