/*
 * Result of submitting a request: only id is non-null, while every other field may come back null.
 */
package net.quaritor.talrovex.data

import androidx.annotation.Keep

@Keep
data class RequestSubmitResponse(
    val id: String,
    val status: String?,
    val assignee: String?,
    val assigneePublicId: String?,
    val description: String?,
    val creationDate: String?,
    val creationUser: String?,
    val creationUserPublicId: String?,
    val roomId: String?,
    val groupId: Int?,
    val deviceId: String?,
    val queueId: String?
)
