/*
 * Supplies Gson with the RebalanceServersConfig Type captured by this TypeToken subclass.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken

internal class RebalanceServersConfigType : TypeToken<RebalanceServersConfig>()
