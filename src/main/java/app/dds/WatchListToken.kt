package app.dds

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.messenger.handlers.WatchList

/**
 * Subclass keeps the List<WatchList> element type for Gson despite erasure.
 */
class WatchListToken : TypeToken<List<WatchList>>()
