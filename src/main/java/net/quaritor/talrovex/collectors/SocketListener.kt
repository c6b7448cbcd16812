package net.quaritor.talrovex.collectors

import batterydata.BatteryInfo
import net.quaritor.ixlavex.ipc.model.XTSResponse
import net.quaritor.talrovex.wrappers.xts.RequestDataTransformer
import org.json.JSONObject
import transformers.InfoTransformer

/**
 * Turns a smart battery socket's answers into [BatteryInfo]: getInfo's one response (its value
 * the info object), and requestData's response per key (each key's value under the key; a key
 * answered with an error is left out).
 */
class SocketListener(private val collector: SmartBatteryCollector) : InfoTransformer, RequestDataTransformer {

    /** An answer that does not parse gives an info without btyInfo. */
    override fun transform(response: XTSResponse): Any =
        BatteryInfo().apply { load(collector.parseBatteryInfo(response) ?: JSONObject()) }

    override fun transform(responses: Map<String, XTSResponse>): Any {
        val values = JSONObject()
        responses.forEach { (key, response) ->
            if (response.error == null) {
                values.put(key, response.parseValue())
            }
        }
        return BatteryInfo().apply { load(values) }
    }
}
