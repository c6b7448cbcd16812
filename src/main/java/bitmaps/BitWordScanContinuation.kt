package bitmaps

import cursor.IndexCursor

// Yields the element of every occupied slot, reading the control bytes eight per word.
class BitWordScanContinuation(private val owner: SlotTable, private val sink: IndexCursor) {

    suspend fun SequenceScope<Any?>.run() {
        val table = owner
        val words = table.storage.metadata
        // With fewer than two words there is nothing to scan. The final word is never read.
        val lastWord = words.size - 2
        if (lastWord < 0) return

        var wordIdx = 0
        scan@ while (true) {
            var word = words[wordIdx]
            // Skip words whose slots are all empty or deleted.
            if ((word.inv() shl 7 and word and 0x8080_8080_8080_8080uL.toLong()) != -0x7f7f7f7f7f7f7f80L) {
                var shift = 0
                // Only the first seven bytes of the last scanned word are checked.
                val limit = if (wordIdx >= lastWord) 7 else 8
                // A byte of 128 or more marks an empty or deleted slot, so skip ahead to the first
                // full one.
                while (shift < limit && (word and 0xFFL) >= 128L) {
                    word = word shr 8
                    shift++
                }
                // A limit of 7 with no full byte means the last word holds nothing more.
                if (shift < limit || limit == 8) {
                    if (shift < limit) {
                        while (true) {
                            // Eight slots per word, e.g. word 2, byte 3 gives slot 19.
                            val slot = (wordIdx shl 3) + shift
                            sink.index = slot
                            yield(table.storage.elements[slot])

                            do {
                                word = word shr 8
                                shift++
                                if (shift >= limit) {
                                    // Once the bytes run out, stop on the last word; otherwise
                                    // move to the next.
                                    if (limit != 8 || wordIdx == lastWord) return
                                    wordIdx++
                                    continue@scan
                                }
                            } while ((word and 0xFFL) >= 128L)
                        }
                    }
                } else break
            }
            if (wordIdx == lastWord) break
            wordIdx++
        }
    }
}
