package app.connection

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.messenger.TalroVexDeviceInfo

/** The type of the device-info snapshot stored after the last connect. */
class SessionCoroutine : TypeToken<TalroVexDeviceInfo>()
