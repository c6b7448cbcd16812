package app.dds

import app.liveview.DoubleValue
import app.liveview.ErrorValue
import app.liveview.LiveViewData
import app.liveview.LongValue
import app.liveview.StringValue
import monitor.data.MonitorRecord
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase

internal suspend fun saveSensorDataTask(data: LiveViewData) {
    val liveViewData = data

    val monitorRecordDao = TalroVexRoomDatabase.database.monitorRecordDao
    // only the field matching the value's type is filled, the others keep their defaults
    val v = liveViewData.data
    // The record's traceId is the reading time. A LongValue of 42 gives valueLong 42, valueDouble
    // 0.0, and null string and error.
    val m = MonitorRecord(
        sensorId = liveViewData.sensorId,
        traceId = liveViewData.time,
        valueLong = if (v is LongValue) v.value else 0L,
        valueDouble = if (v is DoubleValue) v.value else 0.0,
        valueString = if (v is StringValue) v.value else null,
        valueError = if (v is ErrorValue) v.errorCode else null
    )
    monitorRecordDao.insertRecord(m)
}
