package app.battery

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw

//Type token to deserialize a list of SmartBatteryDebugConfigRaw objects
internal class SmartTelmeTiaListType : TypeToken<List<SmartBatteryDebugConfigRaw>>()
