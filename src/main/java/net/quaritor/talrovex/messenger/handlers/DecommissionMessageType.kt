/*
 * Gives Gson the full DecommissionMessage Type through a TypeToken subclass.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken

internal class DecommissionMessageType : TypeToken<DecommissionMessage>()
