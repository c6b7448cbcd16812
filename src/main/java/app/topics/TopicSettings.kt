package app.topics

/**
 * The limits of one topic as the applier merges them from the live view records (maxHistory is the
 * topic's frequency, maxHistoryOnBuddy its significant change) and, for shared topics, where its
 * values come from: source XTS, SNAP or JSON, the field in the collection or cloud path, its kind
 * (the value type code) and the app that provides it.
 */
data class TopicSettings(
    val isCloudAvailable: Boolean,
    val maxHistory: Int,
    val maxHistoryOnBuddy: Double,
    val columnName: String = "",
    val source: String = "",
    val fieldName: String = "",
    val kind: Int = 0,
    val isAppFeedback: Boolean = false,
    val collectionName: String = "",
    val appName: String? = null,
    val cloudPath: String = "",
)
