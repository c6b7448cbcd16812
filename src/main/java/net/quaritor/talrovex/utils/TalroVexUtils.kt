package net.quaritor.talrovex.utils

/**
 * Shared helpers of the agent.
 */
object TalroVexUtils {

    /**
     * The Wi-Fi band of a frequency in MHz as an ordinal: 0 for 2.4 GHz, 1 for 5 GHz, 2 for 6 GHz
     * (the ranges WiFiInfo.frequencyBandGHz uses), -1 outside them.
     */
    @JvmStatic
    fun frequencyToBandOrdinal(frequency: Int): Byte = when (frequency) {
        in 2400..2500 -> 0
        in 5000..5900 -> 1
        in 5925..7125 -> 2
        else -> -1
    }
}
