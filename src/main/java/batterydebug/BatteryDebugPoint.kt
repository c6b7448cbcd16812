package batterydebug

/**
 * One battery sample (a BatteryRaw row, or the current state): valid is whether a battery is
 * present.
 */
data class BatteryDebugPoint(
    val timestamp: Long,
    val level: Int,
    val health: Int,
    val temperature: Int,
    val plugged: Int,
    val status: Int,
    val estimatedCapacity: Long,
    val estimationAccuracy: Int,
    val valid: Boolean
)
