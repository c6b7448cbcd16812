package app.dds

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.messenger.handlers.SharedTopics

/**
 * Subclass keeps the List<SharedTopics> element type for Gson despite erasure.
 */
class SharedTopicsListToken : TypeToken<List<SharedTopics>>()
