/*
 * After 200 ms, calls A0_2.a on the table with d.h() minus a.h(); for example, 10 and 3 give 7.
 */
package app.device.ui

import kotlinx.coroutines.delay
import mutation.U_2
import u.E0
import gesture.A0_2

suspend fun tableRetry(table: E0) {
    delay(200L)
    val list = table.d
    val start = list.h()
    val end = start - table.a.h()
    A0_2.a(table, end, U_2(null, 7))
}
