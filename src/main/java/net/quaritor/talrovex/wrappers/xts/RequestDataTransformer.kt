package net.quaritor.talrovex.wrappers.xts

import net.quaritor.ixlavex.ipc.model.XTSResponse

/**
 * Turns a socket app's requestData answer (one response per request key) into what the caller
 * wants.
 */
fun interface RequestDataTransformer {
    fun transform(responses: Map<String, XTSResponse>): Any?
}
