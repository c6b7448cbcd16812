package bitmaps

import cursor.IndexCursor

class SlotScanContinuation(
    private val map: SpeedTestEntry,
    private val collector: IndexCursor,
) {

    // Follows the slot links from the head, publishing each slot index before yielding its element.
    suspend fun SequenceScope<Any?>.run() {
        val timePeriod = map.storage
        val words = timePeriod.links
        var slot = timePeriod.head
        while (slot != Int.MAX_VALUE) {
            // Bits 31 to 61 hold the next slot. Int.MAX_VALUE ends the chain.
            val next = (words[slot] shr 31 and 0x7fff_ffffL).toInt()
            collector.index = slot
            yield(map.storage.elements[slot])
            slot = next
        }
    }
}
