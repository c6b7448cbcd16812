/*
 * Skips empty lists; otherwise passes the last index (4 for five items) to manager.b.
 */
package app.feedback

import B.D_2
import B.w_2
import u.o0_2

suspend fun scanItemsBackwards(items: List<Any>, manager: D_2) {
    if (items.isNotEmpty()) {
        val i = items.size - 1
        // Jump to the last item
        manager.b(o0_2.Default, w_2(manager, i, null))
    }
}
