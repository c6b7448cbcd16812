package app.finddevice

internal suspend fun controllerSendJob(monitor: FindFeedMonitor) {
    // Sends one feed, built from the monitor's current payload and tagged "resp".
    monitor.sendFeed(monitor.collectPayload(), "resp")
}
