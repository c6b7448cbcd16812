/*
 * Answers attribute lookups from a source whose interpretation depends on type. Type 0 treats the
 * source as a list of keys, while any other type reads it as a map. Only type 1 overrides the
 * nullable and empty checks; other types defer to the base lookup.
 */
package attributes

import descriptors.TypeParameterDescriptor

internal class ScopedTypeLookup(val source: Any, val type: Int) : BaseLookup() {

    override fun isNullable(): Boolean = when (type) {
        1 -> false
        else -> super.isNullable()
    }

    override fun isEmpty(): Boolean = when (type) {
        1 -> (source as Map<*, *>).isEmpty()
        else -> super.isEmpty()
    }

    override fun lookup(key: AttributeKey<*>): AttributeValue? = when (type) {
        0 -> {
            // A key found in the list produces a new projection built from its type parameter
            // descriptor; a missing key gives null.
            if ((source as ArrayList<*>).contains(key)) {
                ProjectionUtils.makeProjection(key.descriptor as TypeParameterDescriptor)
            } else {
                null
            }
        }

        else -> (source as Map<*, *>)[key] as AttributeValue?
    }
}
