/*
 * A fixed-capacity LIFO pool. release pushes onto items at index size, and acquire pops the top
 * slot and returns null when the pool is empty.
 */
package pool

import pooled.PooledItem

class ObjectPool private constructor(val mode: Int, maxSize: Int) {
    val items: Array<Any?>

    var size: Int = 0

    /**
     * Sized pools require maxSize > 0 and use mode 0. The no-argument constructor uses mode 1 with
     * 256 slots.
     */
    constructor(maxSize: Int) : this(0, maxSize.also { require(it > 0) { "The max pool size must be > 0" } })

    /**
     * Default constructor.
     *
     *
     * Initial capacity is 256.
     */
    constructor() : this(1, 256)

    init {
        this.items = arrayOfNulls<Any>(maxSize)
    }

    fun acquire(): Any? {
        var o: Any? = null
        if (size > 0) {
            // Sized pools require a non-null entry in the slot being taken
            o = if (mode == 0) this.items[this.size - 1] as Any else this.items[this.size - 1]
            size--
            this.items[this.size] = null
        }
        return o
    }

    fun release(instance: PooledItem) {
        val c = this.size
        // When the pool is full, the instance is dropped silently.
        if (c < this.items.size) {
            this.items[c] = instance
            this.size = c + 1
        }
    }

    fun releaseChecked(instance: Any): Boolean {
        var i = 0
        // The identity scan costs O(size) and throws before anything changes.
        while (i < this.size) {
            if (this.items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
            ++i
        }

        val c = this.size
        if (c < this.items.size) {
            this.items[c] = instance
            this.size = c + 1
            return true
        }
        // false means the pool was full and the instance was not stored.
        return false
    }
}
