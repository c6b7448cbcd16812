/*
 * ValueType specialised to kotlin.String, declaring no members of its own.
 */
package app.ipc.values

import app.types.ValueType

class StringValueType : ValueType<kotlin.String>()
