package batteryinfo

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import batterydebug.BatteryDebugPoint
import net.quaritor.talrovex.utils.AppContextHolder

/** The battery state now, from the sticky ACTION_BATTERY_CHANGED broadcast. */
object BatteryInfoProvider {
    fun getCurrentBatteryInfo(): BatteryDebugPoint? {
        val intent = AppContextHolder.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return null
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        return BatteryDebugPoint(
            System.currentTimeMillis(),
            if (level >= 0 && scale > 0) level * 100 / scale else 0,
            intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0),
            intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0),
            intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
            intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0),
            0L,
            0,
            intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)
        )
    }
}
