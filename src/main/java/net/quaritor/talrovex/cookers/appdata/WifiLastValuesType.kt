package net.quaritor.talrovex.cookers.appdata

import com.google.gson.reflect.TypeToken

// Captures the type for Gson deserialization.
class WifiLastValuesType: TypeToken<WifiDurationSubCooker.LastValues>()
