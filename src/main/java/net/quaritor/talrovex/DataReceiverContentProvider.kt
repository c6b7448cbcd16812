/*
 * Receives ContentValues through insert and hands them to the listener registered in the static
 * map under the URI's path; every other provider operation does nothing and returns null or zero.
 */
package net.quaritor.talrovex

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class DataReceiverContentProvider : ContentProvider() {

    interface Listener {
        fun onDataReceived(data: ContentValues?)
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val path = uri.path
        // The lock covers only the lookup, so the listener runs unlocked and may register or
        // unregister itself. A URI ending in /events has the path "/events", so the key must
        // include the leading slash.
        val listener = synchronized(listeners) { listeners[path] }
        return if (listener != null) {
            listener.onDataReceived(values)
            // A non-null result tells the caller a listener took the values; null means none was
            // registered for that path.
            Uri.parse("uri")
        } else {
            null
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    companion object {
        @JvmField
        val listeners = HashMap<String?, Listener>()

        fun register(entity: String?, listener: Listener) {
            synchronized(listeners) { listeners[entity] = listener }
        }

        fun unregister(entity: String?) {
            synchronized(listeners) { listeners.remove(entity) }
        }
    }
}
