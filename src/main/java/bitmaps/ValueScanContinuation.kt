package bitmaps

import holders.MapHolder

// Yields every stored value, reading the control bytes eight per word.
class ValueScanContinuation(private val owner: MapHolder) {

    suspend fun SequenceScope<Any?>.run() {
        val map = owner.map as ValueTable
        val values = map.values
        val words = map.metadata
        // With fewer than two words nothing is scanned. The final word is never read.
        val lastWord = words.size - 2
        if (lastWord < 0) return

        var wordIdx = 0
        scan@ while (true) {
            var word = words[wordIdx]
            // Skip words whose slots are all empty or deleted.
            if ((word.inv() shl 7 and word and 0x8080_8080_8080_8080uL.toLong()) != -0x7f7f7f7f7f7f7f80L) {
                var shift = 0
                // The last scanned word contributes only its first seven bytes.
                val limit = if (wordIdx >= lastWord) 7 else 8
                // Bytes of 128 or more are empty or deleted slots, so skip to the first full one.
                while (shift < limit && (word and 0xFFL) >= 128L) {
                    word = word shr 8
                    shift++
                }
                if (shift < limit || limit == 8) {
                    if (shift < limit) {
                        while (true) {
                            // Value index is word index times eight plus byte position; e.g. word
                            // 1, byte 5 gives 13.
                            yield(values[(wordIdx shl 3) + shift])

                            do {
                                word = word shr 8
                                shift++
                                if (shift >= limit) {
                                    // Finish on the last word, otherwise resume scanning at the
                                    // next one.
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
