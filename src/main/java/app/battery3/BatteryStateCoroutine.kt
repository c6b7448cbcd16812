/*
 * Forces a live battery read and falls back to EMPTY on null.
 */
package app.battery3

internal suspend fun batteryState(provider: BatteryProviderImpl) = provider.getState(true) ?: BatteryData.EMPTY
