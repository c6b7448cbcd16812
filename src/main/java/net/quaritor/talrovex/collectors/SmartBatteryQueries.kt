package net.quaritor.talrovex.collectors

import app.telmetia.TelmeTiaDao
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw
import net.quaritor.talrovex.datastore.rows

// The smart battery collector's reads of SmartBatteryDebugConfigRaw that the generated DAO does
// not hold (R8 inlined its queries).

/** Every stored battery config, oldest first. */
fun TelmeTiaDao.all(): List<SmartBatteryDebugConfigRaw> = database.rows(
    "SELECT batteryId, config, isSent, time FROM SmartBatteryDebugConfigRaw ORDER BY time"
) { SmartBatteryDebugConfigRaw(it.getString(0), it.getString(1), it.getInt(2) != 0, it.getLong(3)) }

/** Whether a config of the battery is stored. */
fun TelmeTiaDao.exists(batteryId: String): Boolean = database.rows(
    "SELECT 1 FROM SmartBatteryDebugConfigRaw WHERE batteryId = ? LIMIT 1", batteryId
) { true }.isNotEmpty()

/** Runs the DAO's delete: every config but the newest. */
fun TelmeTiaDao.clearAll() {
    database.runInTransaction {
        val statement = deleteAdapter.a()
        try {
            statement.j()
        } finally {
            deleteAdapter.d(statement)
        }
    }
}
