/*
 * Suspend lambda that calls `d` on `CrashReportManager.fileLock`, builds the report zip for
 * `lookupKey`, and calls `e(null)` in finally, even when building throws.
 */
package net.quaritor.talrovex.utils

import kotlinx.coroutines.CoroutineScope

class LockedLookupCoroutine(
    private val connector: CrashReportManager,
    private val lookupKey: String
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val fileLock = CrashReportManager.fileLock
        fileLock.d()
        try {
            return CrashReportManager.buildReportZip(connector, lookupKey)
        } finally {
            fileLock.e(null)
        }
    }
}
