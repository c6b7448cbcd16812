package transformers

import net.quaritor.ixlavex.ipc.model.XTSResponse

/**
 * Turns a socket app's getInfo answer into what the caller wants (e.g. battery info).
 */
fun interface InfoTransformer {
    fun transform(response: XTSResponse): Any?
}
