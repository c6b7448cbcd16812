package app.topicgroups

/** The shared topics read from one collection of one app. */
data class TopicGroup(val collectionName: String, val topics: List<TopicSpec>, val appName: String?)
