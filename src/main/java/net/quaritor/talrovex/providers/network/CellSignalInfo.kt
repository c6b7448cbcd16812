package net.quaritor.talrovex.providers.network

import androidx.annotation.Keep

@Keep
data class CellSignalInfo(
    val signalQuality: Int,
    val bERorECNOorSNR: Int,
    val bandsOrFrequency: IntArray
) {
    // Compares the array by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CellSignalInfo
        if (signalQuality != other.signalQuality) return false
        if (bERorECNOorSNR != other.bERorECNOorSNR) return false
        if (!bandsOrFrequency.contentEquals(other.bandsOrFrequency)) return false
        return true
    }

    /**
     * Hashes the array by content, matching equals; the data-class default would hash it by
     * identity. The array is stored uncopied, so mutating it changes the hash.
     */
    override fun hashCode(): Int {
        var result = signalQuality
        result = 31 * result + bERorECNOorSNR
        result = 31 * result + bandsOrFrequency.contentHashCode()
        return result
    }
}
