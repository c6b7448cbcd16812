/*
 * Holds numeric limits and upload switches read from JSON; only dropoutThresholds may be null.
 */
package net.quaritor.talrovex.messenger.handlers

import json.JsonField
import androidx.annotation.Keep

/**
 * Names differ from keys: minDistance reads locationThreshold, maxLocations reads
 * maxLocationReadingsPerHour, storageThreshold reads appStorageChange.
 */
@Keep
data class AnalysisConfig(
    @JsonField("appStorageChange")
    val storageThreshold: Int,
    @JsonField("collectorsPeriod")
    val period: Int,
    @JsonField("ddsMsgSize")
    val msgSize: Int,
    @JsonField("locationThreshold")
    val minDistance: Int,
    @JsonField("maxLocationReadingsPerHour")
    val maxLocations: Int,
    @JsonField("uploadCellular")
    val uploadCellular: Boolean,
    @JsonField("uploadRoaming")
    val uploadRoaming: Boolean,
    @JsonField("dropoutThresholds")
    val dropoutThresholds: String?,
)
