package app.topicgroups

/** The JSON-sourced shared topics under one cloud path (always starting with a slash). */
data class TopicGroupJson(val cloudPath: String, val topics: List<JsonTopicSpec>)
