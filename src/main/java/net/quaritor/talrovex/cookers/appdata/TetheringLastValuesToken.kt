package net.quaritor.talrovex.cookers.appdata

import com.google.gson.reflect.TypeToken

/**
 * Lets Gson parse stored JSON into the tethering LastValues record.
 */
class TetheringLastValuesToken : TypeToken<TetheringDurationSubCooker.LastValues>()
