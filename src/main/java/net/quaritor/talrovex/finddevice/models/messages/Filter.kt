/*
 * Gson-mapped Filter that holds a list of Group entries under the JSON key dgLst.
 */
package net.quaritor.talrovex.finddevice.models.messages

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * An empty dgLst serializes as an empty array.
 */
@Keep
data class Filter(
    @SerializedName("dgLst") val dgLst: List<Group> = emptyList()
)
