package app.dds

import org.json.JSONObject

/** One message queued for DDS delivery: its type (as "snld") and its JSON data. */
class DdsMessage(@JvmField val type: String, @JvmField val data: JSONObject)
