package app.dds

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.messenger.handlers.SurfAppMappingConfig

/**
 * Subclass keeps the List<SurfAppMappingConfig> element type for Gson despite erasure.
 */
class SurfAppMappingConfigListToken : TypeToken<List<SurfAppMappingConfig>>()
