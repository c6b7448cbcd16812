/*
 * Holds a kind code, an untyped payload and an enabled flag, and reads the payload differently in
 * each method. measure and resume treat the payload as a ScrollController and, when enabled, hand
 * scroll deltas to it. isLeftToRight treats it as a DirectionAlgorithm and scans text for the
 * first strong directional character; toString formats it by kind. The constructor used therefore
 * decides which methods can run without a cast failure.
 */
package bidi

import gesture.ScrollController
import motion.PackedValue
import scroll.SigningSupport
import textdirection.DirectionAlgorithm

class DirectionalityChecker : SigningSupport {
    @JvmField
    var kind = 4

    @JvmField
    var payload: Any? = null

    @JvmField
    var enabled = false

    constructor()

    /**
     * Kind 6 with a DirectionAlgorithm payload, as read by isLeftToRight.
     */
    constructor(elementDirectionality: DirectionAlgorithm?, enabled: Boolean) {
        kind = 6
        kind = 6
        payload = elementDirectionality
        this.enabled = enabled
    }

    /**
     * General form: the caller supplies the kind code, the payload and the flag directly.
     */
    constructor(value: Any?, direction: Int, boundaryAtStart: Boolean) {
        kind = direction
        payload = value
        enabled = boundaryAtStart
    }

    /**
     * Feeds the value through toAxis, adjustDirection, the state's consume, adjustDirection again
     * and fromAxis; when disabled or busy, nothing is consumed and 0 is returned.
     */
    override fun measure(interval0: Long, effectId: Int, impactIntensity: Long): Long {
        if (enabled) {
            val controller = payload as ScrollController
            // Only hand the delta on while the state is not busy
            if (!controller.state.isBusy()) {
                return controller.fromAxis(
                    controller.adjustDirection(
                        controller.state.consume(controller.adjustDirection(controller.toAxis(impactIntensity))),
                    ),
                )
            }
        }
        return 0L
    }

    fun isEnabled(): Boolean = enabled

    fun isLeftToRight(text: CharSequence?, length: Int): Boolean {
        // Only the first length characters are scanned, so length must lie between 0 and
        // text.length.
        if (text == null || length < 0 || text.length - length < 0) {
            throw IllegalArgumentException()
        }

        // With no DirectionAlgorithm, the answer is just the enabled flag.
        if ((payload as DirectionAlgorithm?) == null) {
            return isEnabled()
        }

        var direction = 2
        var index = 0

        // Stops at the first character with a strong or embedding/override directionality
        while (index < length && direction == 2) {
            // Uses java.lang.Character codes: LEFT_TO_RIGHT, LRE and LRO map to 1; RIGHT_TO_LEFT,
            // RIGHT_TO_LEFT_ARABIC, RLE and RLO map to 0; all others stay 2 and the scan
            // continues.
            direction = when (Character.getDirectionality(text[index]).toInt()) {
                0, 14, 15 -> 1
                1, 2, 16, 17 -> 0
                else -> 2
            }
            index++
        }

        // 0 gives true and 1 gives false; if no strong character was found, the enabled flag
        // decides.
        return when (direction) {
            0 -> true
            1 -> false
            else -> isEnabled()
        }
    }

    override suspend fun resume(time: Long, integerOrFloat: Long): PackedValue {
        var remaining = 0L
        if (enabled) {
            val controller = payload as ScrollController
            // While flinging, nothing is consumed, so the whole value is returned as remaining.
            val consumed = if (controller.flinging) {
                0L
            } else {
                controller.beginScope(integerOrFloat).value
            }
            remaining = PackedValue.subtract(integerOrFloat, consumed)
        }
        return PackedValue(remaining)
    }

    override fun toString(): String =
        when (kind) {
            3 -> if (enabled) "FALL_THROUGH" else payload.toString()
            4 -> {
                // Requires a LongArray of at least two elements. For example, flags
                // 0x4300000000000000 gives bits 56 to 61 = 3, bit 62 set and bit 63 clear, printed
                // as "3 first: true, final: false".
                val flags = (payload as LongArray)[1]
                val leaderConnectionList = (flags ushr 56 and 63L).toInt()
                val first = flags and 0x4000000000000000L != 0L
                val muxer = flags and Long.MIN_VALUE != 0L
                "${leaderConnectionList} first: ${first}, final: ${muxer}"
            }
            else -> super.toString()
        }
}
