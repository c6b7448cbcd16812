package app.topicgroups

import net.quaritor.talrovex.utils.TopicValueType

/** One shared topic read from a JSON document: its id, field and value type. */
data class JsonTopicSpec(val topicId: Int, val fieldName: String, val valueType: TopicValueType)
