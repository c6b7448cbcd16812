package app.consumer

import android.content.Context
import app.di.FeatureHolder

class ConnectionSession(
    val connection:XtsServiceConnection, val xtsApp: FeatureHolder
) {
    suspend fun connect(context: Context, siteId: String): ConnectionSession? {
        xtsApp.context = context
        val connected = connection.connectService(context, siteId)
        // Set only if connectService returns. It is set even when connecting failed and null is
        // returned.
        status = connection.sessionId
        return if (connected) this else null
    }

    var status: String = ""
}
