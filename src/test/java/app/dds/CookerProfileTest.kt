package app.dds

import app.liveview.CookersConfig
import app.liveview.ProfileConfig
import app.location.signal.CookerFlag
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The applier's cooker configuration and OI profile as CookerController takes them. */
@RunWith(RobolectricTestRunner::class)
class CookerProfileTest {
    @Test
    fun newProfileKeepsRunTimeCookersAndMovesTheRetiredBitToAppData() {
        CookerController.runCookerData(CookerFlag.BATTERY_CHARGE_DISCHARGE, true)
        runBlocking { CookerController.collectorsScope.launch { }.join() }

        CookerController.startCollectors(
            ProfileConfig().apply { cookersFlags = CookerFlag.CHARGING.mask or CookerFlag.DROP_OUTS.mask }
        )

        val expected = CookerFlag.CHARGING.mask or CookerFlag.APP_DATA_USAGE.mask or CookerFlag.BATTERY_CHARGE_DISCHARGE.mask
        assertEquals(expected, CookerController.flags)
    }

    @Test
    fun cookPeriodsUnderAnHourAreRaisedToAnHour() {
        CookerController.updateCookers(CookersConfig().apply { cookersPeriod = 600_000L; maxSingleCookPeriod = 0L })

        assertEquals(3_600_000L, CookerController.cookerConfig.cookersPeriod)
        assertEquals(3_600_000L, CookerController.cookerConfig.maxSingleCookPeriod)
    }
}
