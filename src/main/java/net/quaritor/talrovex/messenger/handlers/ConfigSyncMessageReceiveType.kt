/*
 * Subclassing TypeToken captures ConfigSyncMessageReceive as a runtime Type for Gson.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken

internal class ConfigSyncMessageReceiveType : TypeToken<ConfigSyncMessageReceive>()
