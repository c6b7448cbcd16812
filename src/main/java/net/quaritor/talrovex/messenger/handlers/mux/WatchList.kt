/*
 * Watch entry: id, name, frequency, composite topics and per-topic settings; only id and frequency
 * lack defaults.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import T6.c_2

import androidx.annotation.Keep

@Keep
data class WatchList(
    @c_2("wId")
    val watchId: Int,
    @c_2("Name")
    val name: String? = "",
    @c_2("efr")
    val frequency: Int,
    @c_2("comp")
    val compositeTopics: List<CombinedTopics>? = emptyList(),
    @c_2("tLst")
    val topicList: List<WatchListTopicJson>? = emptyList(),
)
