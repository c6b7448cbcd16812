/*
 * Subclassing TypeToken records SabhaMessage as the target type for Gson calls.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken

class SabhaMessageType : TypeToken<SabhaMessage>()
