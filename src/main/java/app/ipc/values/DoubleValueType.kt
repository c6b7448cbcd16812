/*
 * ValueType specialised to Double, declaring no members of its own.
 */
package app.ipc.values

import app.types.ValueType

class DoubleValueType : ValueType<Double>()
