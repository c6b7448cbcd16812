package app.network

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.telephony.TelephonyManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import net.quaritor.talrovex.providers.network.CellTowerInfo
import net.quaritor.talrovex.utils.ConnectionUtils.NetworkGeneration
import net.quaritor.talrovex.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder

@RunWith(RobolectricTestRunner::class)
class CellTowerCollectorTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun lteCell(ci: Int, registered: Boolean) = CellInfoLteBuilder.newBuilder()
        .setRegistered(registered)
        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(ci).setTac(7).setMcc("262").setMnc("01").build())
        .build()

    @Test
    fun refreshedCellsBecomeTowersAndUnavailableIdsAreDropped() {
        AppContextHolder.context = app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setCallbackCellInfos(listOf(lteCell(4711, true), lteCell(Int.MAX_VALUE, false)))

        val collector = CellTowerCollector(app, ConnectionProvider(app))
        val towers = CoroutineScope(Dispatchers.IO).async { collector.getCellTowers(60_000L) }
        while (!towers.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val tower: CellTowerInfo = towers.getCompleted().single()
        assertEquals(4711L, tower.cellId)
        assertEquals(262, tower.mcc)
        assertEquals("LTE", tower.radio)
        assertEquals(NetworkGeneration.FOURTH_GEN, tower.networkGeneration)
        assertEquals(true, tower.connected)
    }
}
