package app.battery

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.telmetia.PageRef
import app.telmetia.SessionRecord
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.FlowCollector
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.wrappers.xts.EventStatus
import net.quaritor.talrovex.wrappers.xts.SurfAppData
import net.quaritor.talrovex.wrappers.xts.SurfAppError
import net.quaritor.talrovex.wrappers.xts.SurfAppVisit
import net.quaritor.talrovex.wrappers.xts.XTSEvent

/**
 * Routes each event by its key to the matching store; an event with any other key is dropped
 * without effect.
 */
object SurfEventRecorder : FlowCollector<XTSEvent> {
    override suspend fun emit(event: XTSEvent) {
        val category = event.key
        when (category) {
            "xtsErr" -> {
                // Only a socket disconnect reported by the net.quaritor.surf package ends a browsing
                // session here.
                if (event.packageName != "net.quaritor.surf") return
                if (event.status != EventStatus.SOCK_DISCONNECTED) return

                // read the most recent stored visit
                val visitDao = TalroVexRoomDatabase.getInstance().surfAppVisitRawDao()
                val statement = RoomSQLiteQuery.acquire(
                    "SELECT * FROM SurfAppVisitRaw ORDER BY startVisitTime DESC LIMIT 1",
                    0,
                )
                val db = visitDao.owner as RoomDatabase
                // The query runs on the calling thread, so this must not run inside a suspending
                // Room transaction.
                db.assertNotSuspendingTransaction()
                val cursor = db.query(statement)
                val lastSession = try {
                    // A missing column throws here; the finally block still closes the cursor and
                    // releases the statement.
                    val startVisitTimeIndex = cursor.getColumnIndexOrThrow("startVisitTime")
                    val urlIndex = cursor.getColumnIndexOrThrow("url")
                    val endVisitTimeIndex = cursor.getColumnIndexOrThrow("endVisitTime")
                    val timeToFirstByteIndex = cursor.getColumnIndexOrThrow("timeToFirstByte")
                    val timeToLoadIndex = cursor.getColumnIndexOrThrow("timeToLoad")
                    // An empty table gives null, and nothing is written.
                    if (cursor.moveToFirst()) {
                        val startVisitTime = cursor.getLong(startVisitTimeIndex)
                        val url = cursor.getString(urlIndex)
                        val endVisitTime = cursor.getLong(endVisitTimeIndex)
                        val timeToFirstByte = cursor.getLong(timeToFirstByteIndex)
                        val timeToLoad = cursor.getLong(timeToLoadIndex)
                        SessionRecord(url, startVisitTime, endVisitTime, timeToFirstByte, timeToLoad)
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                    statement.release()
                }
                // Only an open visit, marked by endVisitTime 0, is written again with an end time;
                // a finished visit yields null and is left alone.
                val correctedSession = lastSession?.let {
                    if (it.duration == 0L) {
                        // the last visit was never finished: close it at the current time
                        SessionRecord(it.url, it.start, System.currentTimeMillis(), it.bytes, it.expiry)
                    } else {
                        null
                    }
                }
                correctedSession?.let { TalroVexRoomDatabase.getInstance().surfAppVisitRawDao().insert(it) }
            }

            "webVisit" -> {
                // JSON that fails to parse, or parses to null, drops the event.
                val response = try {
                    Gson().fromJson<SurfAppData>(event.value, object : TypeToken<SurfAppData>() {}.type)
                } catch (e: Exception) {
                    null
                } ?: return

                // If a field name repeats, the last value wins.
                val responseMap = response.values.associateBy { it.name }
                // Missing fields get defaults: start is now and end is 0, which leaves the visit
                // open for the disconnect branch to close.
                val visit = SurfAppVisit(
                    responseMap["url"]?.value ?: "unknown",
                    responseMap["start"]?.value?.toLong() ?: System.currentTimeMillis(),
                    responseMap["end"]?.value?.toLong() ?: 0,
                    responseMap["ttfb"]?.value?.toLong() ?: 0,
                    responseMap["ttl"]?.value?.toLong() ?: 0,
                )
                TalroVexRoomDatabase.getInstance().surfAppVisitRawDao().insert(
                    with(visit) {
                        SessionRecord(url, startVisitTime, endVisitTime, timeToFirstByte, timeToLoad)
                    }
                )
            }

            "webError" -> {
                val response = try {
                    Gson().fromJson<SurfAppData>(event.value, object : TypeToken<SurfAppData>() {}.type)
                } catch (e: Exception) {
                    null
                } ?: return

                val responseMap = response.values.associateBy { it.name }
                // A missing code or type defaults to -1, and a missing time to now.
                val error = SurfAppError(
                    responseMap["url"]?.value ?: "unknown",
                    responseMap["eCode"]?.value?.toInt() ?: -1,
                    responseMap["eTyp"]?.value?.toInt() ?: -1,
                    responseMap["eTime"]?.value?.toLong() ?: System.currentTimeMillis()
                )
                TalroVexRoomDatabase.getInstance().surfAppErrorRawDao().insert(
                    with(error) {
                        PageRef(url, errorCode, errorType, time)
                    }
                )
            }
        }
    }
}
