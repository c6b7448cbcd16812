package app.dds

/**
 * How often queued DDS messages are delivered; DdsManager.setDeliveryPriority takes the period
 * from the ordinal (15 min, 1 min, 5 min).
 */
enum class DeliveryPriority {
    NORMAL,
    CRITICAL,
    HIGH,
}
