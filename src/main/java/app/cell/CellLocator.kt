package app.cell

import app.liveview.Value

/**
 * A reading of one cellular topic (the first commit's CellMetricsSuspend is one): requestCells
 * gives the topic's id and its value, from cell information no older than the timeout. The
 * argument is R8's arity of the suspend lambda it was.
 */
abstract class CellLocator(@Suppress("UNUSED_PARAMETER") arity: Int) {
    abstract suspend fun requestCells(timeoutMillis: Long): Pair<Int, Value>
}
