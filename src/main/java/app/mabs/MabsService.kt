package app.mabs

import app.battery3.DeviceIdentity
import app.dds.CookerController
import app.dds.MabsBatteryController
import net.quaritor.talrovex.collectors.SmartBatteryCollector

/** The mABS collector's request for the id of the battery in use. */
object MabsService {

    /**
     * The running smart battery collector checks its sockets and reports its battery's code to
     * MabsBatteryController; without one the device's own battery, with its fixed id, is in use.
     */
    suspend fun refreshBatteryId(reason: String) {
        val smartBattery = CookerController.runningCollectors.filterIsInstance<SmartBatteryCollector>().firstOrNull()
        if (smartBattery != null) {
            smartBattery.collectBatteryInfoAsync(reason)
        } else {
            MabsBatteryController.onBatteryChanged(DeviceIdentity.shortId)
        }
    }
}
