package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The filter of a LiveView "Start" message (LiveViewMessageJson's "filter"): its items go into
 * the request's items (LiveViewRequest). Gson fills it; a missing key leaves items null, which
 * the handler reads as an empty list. The key is not in the tree and is taken as "items".
 */
@Keep
data class LiveViewFilter(
    @SerializedName("items") val items: List<Int>?,
)
