/*
 * Internal topic record in which key, description and msg may be null, but featureType is a
 * non-null string.
 */
package net.quaritor.talrovex.wrappers.xts

import Z3.b_2
import androidx.annotation.Keep

@Keep
internal data class SchemaV2TopicEntry(
    @b_2("key") val key: String?,
    @b_2("description") val description: String?,
    @b_2("featureType") val featureType: String,
    @b_2("msg") val msg: String?,
)
