package app.topicgroups

import net.quaritor.talrovex.utils.TopicValueType

/** One shared topic read from an XTS or SNAP collection: its id, field and value type. */
data class TopicSpec(val topicId: Int, val fieldName: String, val valueType: TopicValueType, val appName: String?)
