/*
 * Every three minutes, publishes the process's CPU use over that window as a percentage trace
 * counter, looping until the scope is no longer active.
 */
package app.logs

import android.os.Process
import android.os.Trace
import androidx.core.os.TraceCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal object CpuSampler {

    private const val SAMPLE_INTERVAL_MS = 180_000L

    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            val previous = Process.getElapsedCpuTime()
            delay(SAMPLE_INTERVAL_MS)
            val now = Process.getElapsedCpuTime()
            // This is a percentage of one core's time: 9,000 ms of CPU across the 180,000 ms
            // window gives 9000 * 100 / 180000 = 5.
            val deltaPercent = ((now - previous) * 100L / SAMPLE_INTERVAL_MS).toInt()
            try {
                Trace.beginSection("cpu")
                TraceCompat.setCounter("cpuTime", deltaPercent)
            } finally {
                Trace.endSection()
            }
        }
    }
}
