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

    val monitorRecordDao = TalroVexRoomDatabase.getInstance().monitorDao()
    // only the field matching the value's type is filled, the others keep their defaults
    val v = liveViewData.data
    // The record's traceId is the topic id. A LongValue of 42 gives valueLong 42, valueDouble 0.0,
    // and null string and error.
    val m = MonitorRecord(
        liveViewData.topicId,
        liveViewData.time,
        if (v is LongValue) v.value else 0L,
        if (v is DoubleValue) v.value else 0.0,
        if (v is StringValue) v.value else null,
        if (v is ErrorValue) v.errorCode else null,
        0
    )
    monitorRecordDao.insert(m)
}
