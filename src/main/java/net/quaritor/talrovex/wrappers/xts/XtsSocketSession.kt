/*
 * Holds one package's service connection and its schema topics, and reports outcomes to
 * XtsSocketManager. connect checks that the package is among the discovered service packages,
 * opens the connection, then calls loadSchema and subscribePolling in that order. loadSchema
 * parses the schema into topics, which the two subscribe methods filter by dataType: 50 or 51 for
 * events, 1 for polling. State is shared through the connection and topics fields, so subscribing
 * before a schema load works on an empty or stale topic list.
 */
package net.quaritor.talrovex.wrappers.xts

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.packages.PackageDiscovery
import android.app.Application
import ipccall.callSafely
import net.quaritor.talrovex.liveview.Topic
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.authentication.SignatureMismatchException
import net.quaritor.ixlavex.error.exceptions.InvalidPackageNameException
import net.quaritor.ixlavex.ipc.model.XTSResponse
import app.consumer.ConnectionSession

class XtsSocketSession(val context: Application, val packageName: String) {

    val log = TalroVexUtils.createLogger(XtsSocketSession::class.java)

    /**
     * Stays null until PackageDiscovery.connect returns, and isConnected treats null as
     * disconnected.
     */
    var connection: ConnectionSession? = null

    /**
     * Replaced on every loadSchema call, and set to empty when parsing fails.
     */
    var topics: List<Topic> = listOf()

    /**
     * subscribePolling skips its own subscription when the remote version compares non-negative
     * against this.
     */
    val minVersion = Version2024(0, 4)

    // Any failure while probing the connection counts as disconnected
    fun isConnected(): Boolean = runCatching { connection?.hashCode() != null }.getOrDefault(false)

    /**
     * Returns the connection state after the attempt, paired with a status. The two named
     * exceptions get their own status because catches are tried in order before XTSException and
     * Throwable, which both map to SOCK_UNAVAILABLE.
     */
    suspend fun connect(handshake: String?): Pair<Boolean, EventStatus> {
        var status = EventStatus.SUCCESS
        val instance = XtsSocketManager
        val packages = PackageDiscovery.queryServicePackages(this.context)
        val packageExists = packages.containsKey(this.packageName)
        if (!packageExists) {
            if (log.logger.isInfoEnabled) {
                log.logger.info("Socket ${this.packageName} is unavailable")
            }

            val socketUnavailable = EventStatus.SOCK_UNAVAILABLE
            instance.onSocketError(this.packageName, socketUnavailable)
            return Pair(first = false, second = socketUnavailable)
        }

        // An existing connection returns at once, without reloading the schema or calling
        // onSocketConnected again.
        if (this.isConnected()) {
            return Pair(true, EventStatus.SUCCESS)
        }

        try {
            if (log.logger.isDebugEnabled) {
                log.logger.debug("Connecting socket: ${this.packageName}")
            }

            connection = PackageDiscovery.connect(this.context, this.packageName, handshake)
            // This must follow the assignment above because it reads connection, and
            // subscribePolling must follow it because it reads topics.
            loadSchema()
            subscribePolling()

            instance.onSocketConnected(this.packageName)
        } catch (error: SignatureMismatchException) {

            if (log.logger.isErrorEnabled) {
                log.logger.error("Socket $packageName connection rejected : ", error)
            }

            status = EventStatus.SIGNATURE_MISMATCH
            instance.onSocketError(this.packageName, status)
        } catch (error: InvalidPackageNameException) {

            if (log.logger.isErrorEnabled) {
                log.logger.error("Socket $packageName connection rejected : ", error)
            }

            status = EventStatus.INVALID_PACKAGE_NAME
            instance.onSocketError(this.packageName, status)
        } catch (error: XTSException) {

            if (log.logger.isDebugEnabled) {
                log.logger.debug("Socket $packageName connection rejected : ", error)
            }

            status = EventStatus.SOCK_UNAVAILABLE
            instance.onSocketError(this.packageName, status)
        } catch (error: Throwable) {

            if (log.logger.isDebugEnabled) {
                log.logger.debug("Socket $packageName connection rejected : ", error)
            }

            status = EventStatus.SOCK_UNAVAILABLE
            instance.onSocketError(this.packageName, status)
        }

        // If PackageDiscovery.connect threw, connection is still null, so the result is false with
        // the mapped status.
        return Pair(this.isConnected(), status)
    }

    fun loadSchema() {
        val schema: XTSResponse? = connection?.let { conn -> callSafely("schema") { conn.getSchema() } }
        if (log.logger.isDebugEnabled) {
            log.logger.debug("Schema received for ${this.packageName}: ${schema?.parseValue()}")
        }
        // When there is no connection, schema is null and this becomes the text "null", which Gson
        // parses to null, so the elvis below yields an empty list.
        val response: String = schema?.parseValue().toString()

        val type = object : TypeToken<List<Topic>>() {}.getType()

        // SchemaTopicParser stays out of the build: it is no Gson adapter (no JsonDeserializer) and
        // reads Gson internals, so it is not registered here.
        val result = runCatching {
            GsonBuilder().create().fromJson<List<Topic>>(response, type) ?: emptyList()
        }
        // On success the parsed list is stored; on failure the error is logged and topics is
        // cleared.
        if (result.onFailure { error ->
                if (log.logger.isWarnEnabled) {
                    log.logger.warn("Unable to normalize schema for ${this.packageName}: $response", error)
                }
            }.isSuccess) {
            topics = result.getOrNull() ?: listOf()
        } else {
            topics = emptyList()
        }
    }

    fun subscribeEvents(topicList: List<String>?): Boolean {
        if (!isConnected()) {
            return false
        }

        // Only a null argument falls back to schema topics with dataType 50 or 51; an explicit
        // empty list is kept as it is.
        val topics: List<String> = topicList
            ?: run {
                this.topics.mapNotNull { topic -> topic.key.takeIf { topic.dataType == 50 || topic.dataType == 51 } }
            }

        val instance = XtsSocketManager
        // A missing connection counts as not subscribed and reports SUBSCRIPTION_FAILED.
        val isSubscribed = connection?.let { conn -> callSafely("registerXTSListener") { conn.registerXTSListener(topics) } } ?: false
        if (!isSubscribed) {
            instance.onSocketError(this.packageName, EventStatus.SUBSCRIPTION_FAILED)
        }

        if (log.logger.isInfoEnabled) {
            log.logger.info("Socket ${this.packageName} subscribed to events: $topics = $isSubscribed")

        }

        return isSubscribed
    }

    fun subscribePolling() {
        val connected = this.isConnected()
        // The version is read only while connected; a missing version name is parsed from an empty
        // string.
        val version = if (connected) connection?.let { conn ->
            VersionParser.parse(
                callSafely("XTSockVersionName") { conn.getVersionName() } ?: ""
            )
        } else null

        // A null version counts as not ready, so polling goes ahead.
        val ready = version?.compareVersions(minVersion)?.let { it >= 0 } ?: false

        if (ready) {
            log.lazyLog { "Socket subscription delegated to the application" }
            return
        }

        val pollTopics = mutableListOf<String>()
        for (topic in topics) {
            // Only topics with dataType 1 are polled.
            val key = topic.key.takeIf { topic.dataType == 1 }
            if (key != null) {
                pollTopics.add(key)
            }
        }

        val response: XTSResponse? = connection?.let { conn -> callSafely("subscribe") { conn.subscribe(pollTopics) } }
        val statusCode = response?.statusCode
        // A null or non-success response is neither logged nor reported as an error.
        if (statusCode == XTSStatus.SUCCESS.code) {
            if (log.logger.isInfoEnabled) {
                log.logger.info("Socket $packageName subscribed to poll")
            }
        }
    }
}
