/*
 * Groups a profile name, timing settings stored as strings, a string preference map and
 * ConfigEntity records into one value.
 */
package net.quaritor.talrovex.utils

import androidx.annotation.Keep
import talrovex.datastore.dao.ConfigEntity

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
internal data class ConfigData(
    val profileName: String,
    val collectPeriod: String,
    val lastCollection: String,
    val nextCollection: String,
    val cookPeriod: String,
    val cookFrom: String,
    val delivery: String,
    val deliveryWindowLength: String,
    val oldAppPreferences: Map<String, String>,
    val configurations: List<ConfigEntity>
)
