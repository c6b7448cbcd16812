package net.quaritor.talrovex.utils

import android.database.Cursor
import android.net.Uri

/**
 * Table queries against the device agent's device-info provider ("network_stats",
 * "usage_history"), the fallback of the stats readers when this app cannot read the stats itself.
 */
object McProvider {
    /** The rows of [table]; null when no agent is installed. */
    @JvmStatic
    fun query(table: String, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?): Cursor? {
        val providerUri = McProviderClient.getProviderUri() ?: return null
        return TalroVexUtils.applicationContext.contentResolver.query(
            Uri.parse("$providerUri.deviceInfo/$table"), projection, selection, selectionArgs, null
        )
    }
}
