package net.quaritor.talrovex.utils

import java.io.StringWriter
import kotlinx.coroutines.CoroutineScope

class WriterDumpCoroutine(
    private val writer: StringWriter
) : suspend (CoroutineScope) -> Unit? {

    /**
     * Returns null when sendCrashReport gives null; the upload is waited for only on a non-null
     * result.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        val data = writer.toString()
        val reportJson = CrashReportManager.sendCrashReport(data)
        return reportJson?.job?.join()
    }
}
