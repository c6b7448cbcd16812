package unnamed

/** A support request to create in a queue. */
data class SupportRequest(
    val accountId: String?,
    val queueId: String,
    val description: String?,
    val name: String?,
    val type: RequestType,
)
