/*
 * Fetches current values for a list of topic specs through CommService and turns each into a
 * LiveViewData stamped with the caller's timestamp. The constructor indexes the specs by topicId
 * and builds one Request per spec from its fieldName with an empty JSON body. fetchValues
 * connects, sends all requests in one call, matches each response key back to every spec with that
 * fieldName and converts the "value" string by the spec's valueType. Specs left without a value
 * get an ErrorValue carrying the status from the connect or send step.
 */
package app.ipc.values

import app.liveview.DoubleValue
import app.liveview.ErrorValue
import app.liveview.LiveViewData
import app.liveview.LongValue
import app.liveview.StringValue
import app.topicgroups.TopicSpec as SessionCoroutine
import net.quaritor.talrovex.utils.TopicValueType as DecimalPlaces
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.wrappers.xts.RequestDataTransformer
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager as CommService
import net.quaritor.talrovex.wrappers.xts.EventStatus
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse

class XtsValueReader(val ixlaVexName: String, sessions: List<SessionCoroutine>, val sessionKey: String?) {

    val logger = TalroVexUtils.createLogger(javaClass)
    /**
     * A later spec with the same topicId replaces an earlier one, so that id yields at most one
     * value.
     */
    val requestsByName = sessions.associateBy { it.topicId }
    val requests = sessions.map { Request(it.fieldName, "{}") }
    val cache = RequestDataTransformer { Pair(XTSStatus.SUCCESS.code, it) }

    suspend fun fetchValues(timestamp: Long): List<LiveViewData> {
        // If not connected, the status becomes 13 for ERROR_DISCONNECTED and 8 for any other
        // error; a null send result gives 2; all three cases leave no responses.
        val (isConnected, connectError) = CommService.connect(ixlaVexName, sessionKey)

        //fetch values
        var (stats, response) =
            if (!isConnected) {
                val error = when (connectError) {
                    EventStatus.ERROR_DISCONNECTED -> 13
                    else -> 8
                }
                Pair(error, mapOf())
            } else
                (CommService.sendRequests(ixlaVexName, requests, cache) as Pair<Int, Map<String, XTSResponse>>?)
                    ?: Pair(2, mapOf())

        //build value list
        val values = ArrayList<LiveViewData>()
        // Responses with a null key are skipped, and one response fills every spec that shares its
        // fieldName.
        response.values.forEach { xtsResponse ->
            xtsResponse.key?.let { xtsKey ->

                //get the ids
                val ids = requestsByName.filterValues { it.fieldName == xtsKey }

                //parse the response
                val responseJson = xtsResponse.toJson()

                //build a value for each id
                ids.forEach { (id, session) ->

                    val value = responseJson.optString("value")

                    // Checks run in order: an INVALID type gives 9 whatever arrived; an error with
                    // an empty value gives 2; then an empty value or the text "null" gives 4, so
                    // "null" with an error set still gives 4.
                    val valueObject = if (session.valueType == DecimalPlaces.INVALID)
                        ErrorValue(9)
                    else if (xtsResponse.error != null && value.isEmpty())
                        ErrorValue(2)
                    else if (value == "null" || value.isEmpty())
                        ErrorValue(4)
                    else {
                        when (session.valueType) {
                            DecimalPlaces.STRING -> StringValue(value)
                            // A non-integer such as "12.5" fails toLong, is logged and becomes 3
                            // instead of aborting the batch.
                            DecimalPlaces.INTEGER -> try {
                                LongValue(value.toLong())
                            } catch (nfe: NumberFormatException) {
                                logger.info("incorrect format for value: $value")
                                ErrorValue(3)
                            }
                            // remaining numeric types are rounded according to their type
                            else -> when (session.valueType) {
                                // Float types are parsed to Double and rounded by roundTo using
                                // the spec's valueType; any other type gives 2.
                                DecimalPlaces.FLOAT1, DecimalPlaces.FLOAT2, DecimalPlaces.FLOAT3, DecimalPlaces.FLOAT4 -> {
                                    try {
                                        DoubleValue(TalroVexUtils.roundTo(value.toDouble(), session.valueType))
                                    } catch (nfe: NumberFormatException) {
                                        logger.info("incorrect format for value: $value")
                                        ErrorValue(3)
                                    }
                                }
                                else -> ErrorValue(2)
                            }
                        }
                    }

                    values.add(LiveViewData(id, timestamp, valueObject))
                }
            }

        }

        //add errors for non responding requests
        if (values.size != requestsByName.size) {
            // Runs only when the counts differ; for example, three specs with two values produce
            // one extra ErrorValue holding stats.
            val respondedIds = values.map { it.topicId }
            val noResponseIds = requestsByName.map { it.value.topicId }.filter { it !in respondedIds }
            val errors = noResponseIds.map { LiveViewData(it, timestamp, ErrorValue(stats)) }
            return values + errors
        }

        return values
    }

}
