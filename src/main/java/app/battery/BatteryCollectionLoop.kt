package app.battery

private class BatteryCollectionLoop(
    private val service: SmartBatteryCollector
) {
    suspend operator fun invoke() {
        // The placeholder raw is added before the fallback runs.
        service.addNoBatteryRaw()
        service.runFallback(SmartBatteryCollector.fallbackCode)
    }
}
