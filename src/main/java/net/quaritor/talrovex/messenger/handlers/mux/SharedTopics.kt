/*
 * Named group: integer type plus a nullable topic list that defaults to empty.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import T6.c_2

import androidx.annotation.Keep

@Keep
data class SharedTopics(
    @c_2("name")
    val name: String,
    @c_2("targetType")
    val type: Int,
    @c_2("tLst")
    val topicList: List<C_2>? = emptyList(),
)
