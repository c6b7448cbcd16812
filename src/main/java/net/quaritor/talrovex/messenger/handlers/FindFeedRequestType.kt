/*
 * Lets Gson read FindFeedRequest by capturing its Type in a subclass.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.FindFeedRequest

internal class FindFeedRequestType : TypeToken<FindFeedRequest>()
