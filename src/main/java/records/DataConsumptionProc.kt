package records

/**
 * One AppDataUsageRaw row as the data usage sub-cooker reads it: time is the bucket start and
 * connectionTypeId the network type (0 mobile, 1 Wi-Fi, 9 Ethernet).
 */
data class DataConsumptionProc(
    val time: Long,
    val packageName: String,
    val connectionTypeId: Int,
    val download: Long,
    val upload: Long
)
