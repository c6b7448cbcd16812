package app.dds

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.messenger.handlers.LiveViewConfigJson

/**
 * Subclass keeps the List<LiveViewConfigJson> element type for Gson despite erasure.
 */
class LiveViewConfigJsonListCopyToken : TypeToken<List<LiveViewConfigJson>>()
