package app.dds

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.messenger.handlers.ConfigValues

/**
 * Subclass keeps the List<ConfigValues> element type for Gson despite erasure.
 */
class ConfigValuesListToken : TypeToken<List<ConfigValues>>()
