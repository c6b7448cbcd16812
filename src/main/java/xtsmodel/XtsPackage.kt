package xtsmodel

import org.json.JSONObject

/**
 * An XT-Sock app found on the device: its package, the "api" and "role" meta-data it declares,
 * its label and version name, and the SHA-256 of its first signing certificate. [schema] is set
 * once the app has given it.
 */
data class XtsPackage(
    val packageName: String,
    val api: String?,
    val role: String?,
    val label: String,
    val versionName: String,
    val signature: String,
) {
    var schema: JSONObject? = null
}
