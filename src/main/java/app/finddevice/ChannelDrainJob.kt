/*
 * Hands each item iterated from monitor.controller to monitor.sendPending, one at a time.
 */
package app.finddevice

internal suspend fun channelDrainJob(monitor: FindFeedMonitor) {
    for (item in monitor.controller) {
        monitor.sendPending(item)
    }
}
