/*
 * ValueType specialised to Long, declaring no members of its own.
 */
package app.ipc.values

import app.types.ValueType

class LongValueType : ValueType<Long>()
