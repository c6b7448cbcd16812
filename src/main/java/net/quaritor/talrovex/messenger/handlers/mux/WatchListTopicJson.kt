/*
 * Topic id, nullable notify flag and required settings; no field has a default.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import T6.c_2

import androidx.annotation.Keep

@Keep
data class WatchListTopicJson(
    @c_2("tId")
    val topicId: Int,
    @c_2("notify")
    val notify: Boolean?,
    @c_2("cfg")
    val config: TopicConfig
)
