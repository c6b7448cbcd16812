/*
 * Stores a list of attributes keyed by an integer id derived from each attribute's class, choosing
 * the smallest representation: empty, single-entry, then a multi-entry map once a second distinct
 * key appears. Ids come from the shared companion keyIndexer, so every builder maps a given class
 * to the same slot. When two attributes have the same class, the later one replaces the earlier.
 */
package attributes

import arraymap.ArrayMapBase
import arraymap.EmptyArrayMap
import arraymap.MultiEntryArrayMap
import arraymap.SingleEntryArrayMap
import app.telmetia.MultiRoleAdapter

class AttributeMapBuilder(attributes: List<Attribute>) : ArrayMapBase() {

    init {
        arrayMap = EmptyArrayMap.INSTANCE
        for (attribute in attributes) {
            val id = keyIndexer.idFor(attribute::class)
            when (arrayMap.size) {
                0 -> {
                    arrayMap = SingleEntryArrayMap(id, attribute)
                }

                1 -> {
                    val single = arrayMap as SingleEntryArrayMap
                    if (single.index == id) {
                        arrayMap = SingleEntryArrayMap(id, attribute)
                    } else {
                        // A second distinct key turns the single entry into a growable map.
                        val multi = MultiEntryArrayMap()
                        // The multi-entry map starts with room for 20 slots, and the single entry
                        // is copied in before the new attribute is added.
                        multi.data = arrayOfNulls<Any>(20)
                        multi.count = 0
                        arrayMap = multi
                        multi.set(single.index, single.value)
                        arrayMap.set(id, attribute)
                    }
                }

                else -> arrayMap.set(id, attribute)
            }
        }
    }

    companion object {

        @JvmField
        val keyIndexer = MultiRoleAdapter(28)

        /**
         * Built from an empty list, so it keeps EmptyArrayMap as its storage.
         */
        @JvmField
        val EMPTY = AttributeMapBuilder(emptyList())
    }
}
