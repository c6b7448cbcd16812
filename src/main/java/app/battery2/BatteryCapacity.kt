/*
 * Works out the battery capacity: a positive stored override wins, the plain key before the smart
 * key, each times 1000. Without one, it builds the platform's internal PowerProfile by reflection
 * with the application context and scales its reading by 1000. Writes store the value under the
 * plain or smart key and set the changed flag in CookerStateStore only when the value differs.
 */
package app.battery2

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.settings.store.CookerStateStore
import logging.LoggerHolder
import net.quaritor.talrovex.utils.TalroVexUtils
import org.slf4j.Logger

object BatteryCapacity {
    val logger: LoggerHolder = TalroVexUtils.createLogger(BatteryCapacity::class.java)

    var enabled = false

    /** The application context PowerProfile is built with. */
    val applicationContext: Application
        get() = TalroVexUtils.applicationContext

    /**
     * For example, a stored override of 3000 returns 3000000, and a stored 0 or negative value
     * falls through to the next source.
     */
    fun getBatteryCapacity(): Int? {
        // use the stored capacity override if it exists
        CookerStateStore.ratedCapacityKey.getValue<Int>(CookerStateStore.PROPERTIES[3])?.toInt()
            ?.takeIf { it > 0 }?.let {
                return 1000 * it
            }

        CookerStateStore.ratedCapacitySmartKey.getValue<Int>(CookerStateStore.PROPERTIES[4])?.toInt()
            ?.takeIf { it > 0 }?.let {
                return 1000 * it
            }

        // Any reflection failure, such as a missing class or method, is logged at error level and
        // gives 0, which becomes null below.
        val capacity: Int = try {
            @SuppressLint("PrivateApi") val profileClass =
                Class.forName("com.android.internal.os.PowerProfile")
            val profile = profileClass.getConstructor(Context::class.java).newInstance(applicationContext)
            val capacity = profileClass.getMethod("getBatteryCapacity").invoke(profile) as Double
            (1000 * capacity).toInt()
        } catch (e: Exception) {
            val errorLogger = logger.delegate as Logger
            if (errorLogger.isErrorEnabled)
                errorLogger.error("Failed to get battery capacity", e)
            0
        }
        return if (capacity > 0) capacity else null
    }

    fun setBatteryCapacity(capacity: Int?, isSmartBattery: Boolean) {
        if (isSmartBattery) {
            CookerStateStore.ratedCapacitySmartKey.apply {
                // The old value is read before setValue, so storing the same capacity again leaves
                // the changed flag as it is.
                if (getValue<Int>(CookerStateStore.PROPERTIES[4]) != capacity) {
                    markChanged(true, true)
                }
                setValue(CookerStateStore.PROPERTIES[4], capacity)
            }
        } else {
            CookerStateStore.ratedCapacityKey.apply {
                if (getValue<Int>(CookerStateStore.PROPERTIES[3]) != capacity) {
                    markChanged(true, false)
                }
                setValue(CookerStateStore.PROPERTIES[3], capacity)
            }
        }
    }

    fun markChanged(changed: Boolean, isLg: Boolean) {
        // A non-smart change sets no flag while a smart override is stored.
        if (!isLg && CookerStateStore.ratedCapacitySmartKey.getValue<Int>(CookerStateStore.PROPERTIES[4]) != null) {
            return
        }
        CookerStateStore.capacityChangedKey.setValue(CookerStateStore.PROPERTIES[5], changed)
    }
}
