/*
 * A coroutine body that uploads one crash report. It records the time, emits a notice, writes a
 * temporary report file, uploads it, emits the outcome and deletes the file. The i and o methods
 * create fresh instances bound to a continuation, and q does the work. Upload state is shared
 * through static fields of CrashReportManager. The body runs while holding the monitor of a string
 * literal, so two uploads in one process run one after the other.
 */
package app.crash;

import net.quaritor.talrovex.R;

import Q4.i_2;

import Y4.n_2;

import Z4.k;

import app.settings.store.AgentStateStore;
import app.ui.lazy.SharingUi;

import java.io.File;

import net.quaritor.talrovex.utils.CrashReportManager;

import org.slf4j.Logger;

import s2.h0_2;

public final class CrashReportUploader extends i_2 implements n_2 {

    public final CrashReportManager service;

    public final String reportFileName;

    public CrashReportUploader(CrashReportManager service, String str, O4.c_2 continuation) {
        super(2, continuation);
        this.service = service;
        this.reportFileName = str;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        O4.c_2 continuation = (O4.c_2) obj2;
        // Each call builds a new instance, runs it at once and returns Unit, so no state carries
        // over between runs.
        CrashReportUploader uploader = new CrashReportUploader(this.service, this.reportFileName, continuation);
        kotlin.Unit unit = K4.u_2.a;
        uploader.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        String str = this.reportFileName;
        CrashReportManager service = this.service;
        return new CrashReportUploader(service, str, continuation);
    }

    @Override
    public final Object q(Object obj) {
        Object coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        CrashReportManager service = this.service;
        String str = this.reportFileName;
        kotlin.Unit result;
        synchronized ("XTremeSocket") {
            long currentTimeMillis = System.currentTimeMillis();
            // The timestamp is saved before the upload starts, so a failed upload still counts
            // as the last one (the crash handler reads it as lastCrashReport).
            AgentStateStore.lastCrashReportKey.setValue(AgentStateStore.PROPERTIES[3], currentTimeMillis);
            // The report name depends only on whether the given file name string is non-empty.
            String reportName = CrashReportManager.buildReportFileName(str.length() > 0);
            SharingUi.emitEvent(2131820694, 2131821071);
            File file = service.createTempReportFile(str);
            Logger logger = (Logger) CrashReportManager.logger.delegate;
            // A null or missing file skips the upload and is logged. lastUploadFailed is set in
            // both branches, so it always reflects the latest run.
            if (file != null && file.exists()) {
                boolean uploaded = CrashReportManager.uploadReport(file, reportName);
                CrashReportManager.lastUploadFailed = !uploaded;
                // The outcome replaces the uploading message, as the crash reporter's twin shows it.
                SharingUi.emitEvent(2131820694, uploaded ? R.string.debug_report_success : R.string.debug_report_fail);
                // A failed delete is only logged and does not change the recorded upload result.
                if (!file.delete()) {
                    logger.warn("uploadAndCleanupTempFile: Failed to delete temp report file");
                }
            } else {
                logger.error("uploadCrashReport: Failed to create report file!");
                CrashReportManager.lastUploadFailed = true;
            }
            result = K4.u_2.a;
        }
        return result;
    }
}
