package net.quaritor.talrovex.cookers.appdata

import com.google.gson.reflect.TypeToken

// Captures the generic type for Gson deserialization.
class VpnDurationLastValuesType : TypeToken<List<VpnDurationSubCooker.LastValues>>()
