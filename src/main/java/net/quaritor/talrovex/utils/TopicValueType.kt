package net.quaritor.talrovex.utils

/**
 * The value type of a shared topic, from its kind code (the applier's topicValueType): events,
 * integers, strings and floats kept with 1 to 4 decimals; INVALID for any other code.
 */
enum class TopicValueType {
    EVENT,
    INTEGER,
    STRING,
    FLOAT1,
    FLOAT2,
    FLOAT3,
    FLOAT4,
    INVALID;

    fun isValid(): Boolean = this != INVALID
}
