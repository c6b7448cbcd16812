package app.dds

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.messenger.handlers.AnalysisProfile

/**
 * Subclass keeps the List<AnalysisProfile> element type for Gson despite erasure.
 */
class AnalysisProfileListCopyToken : TypeToken<List<AnalysisProfile>>()
