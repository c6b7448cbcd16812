package app.dds

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.messenger.handlers.WhiteListConfig

/**
 * Subclass keeps the List<WhiteListConfig> element type for Gson despite erasure.
 */
class WhiteListConfigListToken : TypeToken<List<WhiteListConfig>>()
