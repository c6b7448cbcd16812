package app.connection

import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic Map<String, Any> type for Gson, which erasure would otherwise lose.
 */
class SessionMapTypeToken : TypeToken<Map<String, Any>>()
