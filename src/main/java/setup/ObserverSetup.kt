package setup

import app.battery3.BatteryDataCache
import app.battery3.BatteryProviderImpl
import app.coroutines2.SessionEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import location2.AndroidLocationProvider
import location2.FusedLocationSource
import location2.LocationManager2
import location2.LocationSource
import net.quaritor.talrovex.TalroVexApplication
import kotlin.coroutines.CoroutineContext

/**
 * Starts the location observer: LocationManager2 gets its providers, in order of preference (the
 * fused provider, the platform LocationManager, the device agent's locations), and the scope
 * its one location stream is shared in; and the battery observer, BatteryDataCache with the
 * platform's battery provider, which the battery collectors and the mABS controller read.
 */
object ObserverSetup {
    private val sharingScope = object : SessionEventListener {
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default
    }

    fun install(application: TalroVexApplication) {
        LocationManager2.start(
            sharingScope,
            listOf(FusedLocationSource(application), AndroidLocationProvider(application), LocationSource()),
        )
        BatteryDataCache.initialize(sharingScope, listOf(BatteryProviderImpl(application)))
    }
}
