/*
 * Every three minutes, publishes the traffic received and sent by this app's uid as kilobyte trace
 * counters, looping until the scope is no longer active.
 */
package app.logs

import android.net.TrafficStats
import android.os.Process
import android.os.Trace
import androidx.core.os.TraceCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal object NetworkSampler {

    private const val SAMPLE_INTERVAL_MS = 180_000L

    suspend fun run(scope: CoroutineScope) {
        val uid = Process.myUid()
        while (scope.isActive) {
            delay(SAMPLE_INTERVAL_MS)
            // These are cumulative totals, not per-interval deltas, in decimal kilobytes, so
            // 2,500,000 bytes becomes 2,500.
            val rxKb = (TrafficStats.getUidRxBytes(uid) / 1000L).toInt()
            val txKb = (TrafficStats.getUidTxBytes(uid) / 1000L).toInt()
            try {
                Trace.beginSection("network")
                TraceCompat.setCounter("rxKilobytes", rxKb)
                TraceCompat.setCounter("txKilobytes", txKb)
            } finally {
                Trace.endSection()
            }
        }
    }
}
