/*
 * Gson type token that captures `Any` as its target type.
 */
package net.quaritor.talrovex.utils

import com.google.gson.reflect.TypeToken

class ObjectTypeToken : TypeToken<Any>()
