/*
 * Walks the data array of an ArrayMapImpl in index order, yielding each non-null slot and
 * finishing after the last slot.
 */
package app.arraymap

class ArrayMapIterator<T : Any>(val map: ArrayMapImpl<T>) : AbstractIterator<T>() {

    var index = -1

    override fun computeNext() {
        // skip empty slots
        while (++index < map.data.size && map.data[index] == null) {
        }
        if (index >= map.data.size) {
            done()
        } else {
            @Suppress("UNCHECKED_CAST")
            setNext(map.data[index] as T)
        }
    }
}
