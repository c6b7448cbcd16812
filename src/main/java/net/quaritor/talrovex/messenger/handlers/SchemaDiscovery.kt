/*
 * Gathers the schema of every discovered socket and sends all of it as a single reply to the
 * client that asked. Version 2 sockets have their per-topic JSON entries regrouped under shared
 * headers, while other sockets supply a ready "scmLst" array. Each group object is then parsed
 * with Gson into XTSockApp, and entries that fail to parse are silently dropped. The lists from
 * all sockets are flattened into one schema list, wrapped with the job's sessionId and sent as a
 * type 2 message.
 */
package net.quaritor.talrovex.messenger.handlers

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.packages.PackageDiscovery as XtsDiscovery

import grouping.SchemaGroup

import app.liveview.LiveViewRequest as JobInfo

import app.connection.MessengerConnection as Connection

import net.quaritor.talrovex.liveview.LiveViewXTSchema
import net.quaritor.talrovex.liveview.XTSockApp
import net.quaritor.talrovex.messenger.handlers.LiveViewHandler as SchemaHandler
import net.quaritor.talrovex.utils.AppHelper as AgentUtils
import net.quaritor.talrovex.wrappers.xts.XtsWrapper

import org.json.JSONArray
import org.json.JSONObject
import org.slf4j.Logger

import app.telemetry.DeviceInfoMessage as OutgoingMessage

import schema.ReturnType
import schema.SchemaKey
import schema.TopicField

/**
 * Schema discovery
 */
suspend fun discoverSchemas(jobInfo: JobInfo) {
    // The list of schemas is collected from every discovered XTremeSocket
    val parsed: List<List<XTSockApp>> =
        XtsDiscovery.loadPackageSchemas(XtsWrapper.applicationContext).values.map { socket ->
            val sc: JSONArray = if (socket.schema!!.optInt("schemaV", 1) == 2) {
                // Build the v2 schema, grouping the topics by their common header
                val pid = socket.packageName
                val name = socket.label
                Log.d("XTremeSocket", "generateSchemaV2: $pid ($name)")
                // LinkedHashMap keeps groups in the order their first topic appears; topics whose
                // SchemaGroup equals an existing key are appended to that group's array.
                val groups = LinkedHashMap<SchemaGroup, JSONArray>()
                for (key in socket.schema!!.keys()) {
                    // schemaV is the version marker rather than a topic, so it is skipped; every
                    // other key must map to a JSON object, or getJSONObject throws.
                    if (key != "schemaV") {
                        val topicJson = socket.schema!!.getJSONObject(key)
                        val header = buildMap<String, Any?> {
                            put("pid", pid)
                            // A topic's own nm and fLst override the socket's display name and
                            // feature list; a null feature list becomes an empty string.
                            put("nm", topicJson.optString("nm", name))
                            put("fLst", topicJson.optString("fLst", socket.role ?: ""))
                            put("ver", socket.versionName)
                            put("sig", socket.signature)
                            topicJson.optString("desc").takeIf { it.isNotEmpty() }?.let { put("desc", it) }
                            // Copy every property that is not a known schema key
                            val extra = JSONObject(topicJson.toString())
                            for (schemaKey in SchemaKey.entries) {
                                extra.remove(schemaKey.key)
                            }
                            for (field in TopicField.entries) {
                                extra.remove(field.key)
                            }
                            for (extraKey in extra.keys()) {
                                put(extraKey, topicJson.get(extraKey))
                            }
                        }
                        val group = SchemaGroup(header)

                        val topic = JSONObject()
                        // key and msg fall back to the topic's own JSON key when absent.
                        topic.put("key", topicJson.opt("key") ?: key)
                        topic.put("msg", topicJson.opt("msg") ?: key)
                        // featureType takes precedence and assigns the fixed codes 51, -1 and 50.
                        // Any other value depends on returnType: optString yields "" when it is
                        // missing, and valueOf accepts only names of ReturnType entries.
                        val dataType = when (topicJson.optString("featureType")) {
                            "FEATURE_PLUGIN_EVENT" -> 51
                            "TITLE" -> -1
                            "EVENT" -> 50
                            else -> ReturnType.valueOf(topicJson.optString("returnType")).code
                        }
                        topic.put("dTyp", dataType)
                        // Only these display and change fields are copied, and only when present
                        // in the topic.
                        for (field in listOf(
                            TopicField.DISPLAY_TOPIC,
                            TopicField.DISPLAY_UNITS,
                            TopicField.SIGNIFICANT_CHANGE,
                            TopicField.SC_VALUES,
                            TopicField.RANGES,
                            TopicField.FREQUENCY,
                        )) {
                            val value = topicJson.opt(field.key)
                            if (value != null) {
                                topic.put(field.key, value)
                            }
                        }
                        // The topic's desc comes from its "description" property, unlike the
                        // header's desc, which comes from the "desc" property.
                        topicJson.optString("description").takeIf { it.isNotEmpty() }?.let { topic.put("desc", it) }
                        groups.getOrPut(group) { JSONArray() }.put(topic)
                    }
                }
                // Each group becomes one object holding its header entries, with the topic array
                // under tLst.
                val array = JSONArray()
                for ((group, topics) in groups) {
                    val groupJson = JSONObject(group.header)
                    groupJson.put("tLst", topics)
                    array.put(groupJson)
                }
                array
            } else {
                // Sockets whose schemaV is not 2 (a missing schemaV counts as 1) supply the array
                // directly; a socket without scmLst contributes nothing.
                socket.schema!!.optJSONArray("scmLst") ?: JSONArray()
            }
            val scString = sc.toString()
            val scParsed = JSONArray(scString)
            buildList {
                for (i in 0 until scParsed.length()) {
                    // Each element goes to Gson as a JSON string; a parse failure yields null and
                    // that element is skipped, so one bad entry does not drop the whole socket.
                    val json = scParsed.getJSONObject(i).toString()
                    val app: XTSockApp? = try {
                        Gson().fromJson<XTSockApp>(json, object : TypeToken<XTSockApp>() {}.type)
                    } catch (e: Exception) {
                        null
                    }
                    if (app != null) {
                        add(app)
                    }
                }
            }
        }
    // The aggregate list of XT-Socket schemas
    val schemaList = parsed.flatten()
    SchemaHandler.log.logger.takeIf(Logger::isDebugEnabled)?.debug("discovered schema = $schemaList")

    // Send the discovered schema to the requesting client
    val reply = OutgoingMessage()
    // Type 2 marks this reply as the schema answer, and session names the LiveView session whose
    // request asked for it.
    reply.batteryLevel = 2
    reply.deviceName = AgentUtils.toJson2(LiveViewXTSchema(session = jobInfo.sessionId, schemaList = schemaList))
    Connection.sendOrReconnect(reply)
}
