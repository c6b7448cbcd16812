package net.quaritor.talrovex.utils

import android.database.Cursor
import android.net.Uri

/**
 * The MobiControl agent's data collector provider, which serves the usage and network histories
 * this app reads when it has no usage access of its own. Null when no agent is installed.
 */
object McProvider {
    @JvmStatic
    fun query(path: String, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?): Cursor? {
        val providerUri = McProviderClient.getProviderUri() ?: return null
        return TalroVexUtils.applicationContext.contentResolver.query(
            Uri.parse("$providerUri.dataCollector/$path"), projection, selection, selectionArgs, null
        )
    }
}
