package app.topicgroups

import android.os.ParcelFileDescriptor
import app.liveview.DoubleValue
import app.liveview.ErrorValue
import app.liveview.LiveViewData
import app.liveview.LongValue
import app.liveview.StringValue
import net.quaritor.talrovex.utils.McUtils
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.TopicValueType
import org.json.JSONObject

/** The JSON-sourced shared topics under one cloud path (always starting with a slash). */
data class TopicGroupJson(val cloudPath: String, val topics: List<JsonTopicSpec>) {

    /**
     * Reads the JSON document at the cloud path through the agent's file content and gives each
     * topic its field's value at the timestamp, with the error codes of the XTS reader: 8 when the
     * document can't be read, 4 for a missing or empty field, 3 for a number in the wrong format,
     * 9 for an invalid value type.
     */
    fun snapshot(timestamp: Long): List<LiveViewData> {
        val json = runCatching {
            McUtils.openContentFile(cloudPath, "r")?.let { fd ->
                ParcelFileDescriptor.AutoCloseInputStream(fd).bufferedReader().use { JSONObject(it.readText()) }
            }
        }.getOrNull()
        return topics.map { topic ->
            val value = json?.optString(topic.fieldName).orEmpty()
            val data = when {
                topic.valueType == TopicValueType.INVALID -> ErrorValue(9)
                json == null -> ErrorValue(8)
                value.isEmpty() || value == "null" -> ErrorValue(4)
                topic.valueType == TopicValueType.STRING -> StringValue(value)
                topic.valueType == TopicValueType.INTEGER -> value.toLongOrNull()?.let { LongValue(it) } ?: ErrorValue(3)
                else -> value.toDoubleOrNull()?.let { DoubleValue(TalroVexUtils.roundTo(it, topic.valueType)) } ?: ErrorValue(3)
            }
            LiveViewData(topic.topicId, timestamp, data)
        }
    }
}
