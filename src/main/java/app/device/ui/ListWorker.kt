/*
 * Runs a w_2 built with the list's last index through worker.b at default priority, and does
 * nothing for an empty list.
 */
package app.device.ui

import B.D_2
import B.w_2
import androidx.compose.foundation.MutatePriority

suspend fun listWorker(list: List<*>, worker: D_2) {
    if (!list.isEmpty()) {
        val index = list.size - 1
        worker.b(MutatePriority.Default, w_2(worker, index, null))
    }
}
