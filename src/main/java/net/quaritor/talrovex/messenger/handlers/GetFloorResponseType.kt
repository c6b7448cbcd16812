/*
 * Records GetFloorResponse as the generic Type argument that Gson reads at runtime.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.GetFloorResponse

internal class GetFloorResponseType : TypeToken<GetFloorResponse>()
