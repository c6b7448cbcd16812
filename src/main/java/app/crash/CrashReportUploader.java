package app.crash;

import Q4.i_2;

import Y4.n_2;

import Z4.k;

import android.content.SharedPreferences;

import app.log.AppLog;
import app.prefs.PreferenceStore;

import java.io.File;

import s2.h0_2;

import u6.W_2;

/**
 * Coroutine body for one crash-report upload. i() builds a fresh copy and runs q directly. o()
 * copies the body for a new continuation.
 */
public final class CrashReportUploader extends i_2 implements n_2 {

    public final XTremeSocket service;

    public final String reportFileName;

    public CrashReportUploader(XTremeSocket service, String str, O4.c_2 continuation) {
        super(2, continuation);
        this.service = service;
        this.reportFileName = str;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        O4.c_2 continuation = (O4.c_2) obj2;
        CrashReportUploader uploader = new CrashReportUploader(this.service, this.reportFileName, continuation);
        K4.u_2 unit = K4.u_2.a;
        uploader.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        String str = this.reportFileName;
        XTremeSocket service = this.service;
        return new CrashReportUploader(service, str, continuation);
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        XTremeSocket service = this.service;
        String str = this.reportFileName;
        K4.u_2 result;
        // String literals are interned, so every block locking "XTremeSocket" shares this monitor
        // and uploads run one at a time.
        synchronized ("XTremeSocket") {
            long currentTimeMillis = System.currentTimeMillis();
            // The editor is created lazily. If prefs is null it stays null, and the timestamp is
            // not saved.
            if (PreferenceStore.editor == null) {
                SharedPreferences prefs = PreferenceStore.prefs;
                PreferenceStore.editor = prefs != null ? prefs.edit() : null;
            }
            SharedPreferences.Editor editor = PreferenceStore.editor;
            if (editor != null) {
                // The timestamp is saved before the upload starts, so a failed upload still counts
                // as the last one.
                editor.putLong("lastLogUpload", currentTimeMillis);
            }
            SharedPreferences.Editor pendingEditor = PreferenceStore.editor;
            if (pendingEditor != null) {
                // commit writes synchronously. Clearing the shared editor makes the next caller
                // start a fresh one.
                pendingEditor.commit();
                PreferenceStore.editor = null;
            }
            // The flag is true only for a non-empty file name.
            String reportName = XTremeSocket.buildReportName(service, str.length() > 0);
            W_2 toastFlow = service.toastFlow;
            String string = service.application.getContext().getString(2131821071);
            k.e(string, "getString(...)");
            toastFlow.l(string);
            File file = service.createReportFile(str);
            if (file != null && file.exists()) {
                service.uploadReport(file, reportName);
                // A failed delete is only logged. The upload has already happened.
                if (!file.delete()) {
                    AppLog.warn("XTremeSocket", "uploadAndCleanupTempFile: Failed to delete temp report file");
                }
            } else {
                // A missing report file is logged, and the method still completes normally.
                AppLog.error("XTremeSocket", "uploadCrashReport: Failed to create report file!");
            }
            result = K4.u_2.a;
        }
        return result;
    }
}
