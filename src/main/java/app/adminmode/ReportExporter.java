/*
 * Copies a newly created temporary debug report into the chosen document tree, first deleting any
 * report there with the same name. It then launches a success or failure job on the activity's
 * lifecycle scope. The target directory is resolved from treeUri, the document is created through
 * DocumentsContract and filled by a channel transfer, and the temporary file is deleted whatever
 * the outcome.
 */
package app.adminmode;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.viewstate.CallerInfo;

import logging.LoggerHolder;

import net.quaritor.talrovex.DebugActivity;
import net.quaritor.talrovex.utils.CrashReportManager;
import net.quaritor.talrovex.utils.FileUtils;

import org.slf4j.Logger;

/**
 * Copies the debug report to the directory given by [treeUri] and reports about the result appropriately
 *
 * @param activity       the DebugActivity instance
 * @param treeUri       Uri of the chosen directory
 */
public final class ReportExporter extends Q4.i_2 implements Y4.n_2 {

    public final DebugActivity activity;
    public final Uri treeUri;

    public ReportExporter(DebugActivity activity, Uri treeUri, O4.c_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.treeUri = treeUri;
    }

    @Override
    public final Object i(Object scope, Object continuation) {
        return ((ReportExporter) o((O4.c_2) continuation, (r6.u_2) scope)).q(K4.u_2.a);
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new ReportExporter(this.activity, this.treeUri, continuation);
    }

    @Override
    public final Object q(Object result) {
        // The tree's root document ID is the default. When treeUri already names a document, that
        // document's own ID replaces it, so the directory URI built below matches what the URI
        // points at.
        String treeDocumentId = DocumentsContract.getTreeDocumentId(this.treeUri);
        LoggerHolder loggerHolder = this.activity.logger;
        if (DocumentsContract.isDocumentUri(this.activity, this.treeUri)) {
            treeDocumentId = DocumentsContract.getDocumentId(this.treeUri);
        }
        CallerInfo replaceBuilder = new CallerInfo(this.activity, 12, DocumentsContract.buildDocumentUriUsingTree(this.treeUri, treeDocumentId));
        // A label for the directory comes from two passes of p6.j_2.B0 over the URI path with "/".
        // A null path gives the text "null". The label goes to whichever result job is launched.
        String path = this.treeUri.getPath();
        final String substringAfterLast;
        if (path != null) {
            String lastSegment = p6.j_2.B0(path, "/", path);
            substringAfterLast = p6.j_2.B0(lastSegment, "/", lastSegment);
        } else {
            substringAfterLast = "null";
        }
        // If no temporary report can be created, the method returns without copying and without
        // launching any result job.
        File createTempReportFile = CrashReportManager.INSTANCE.createTempReportFile("");
        if (createTempReportFile != null) {
            String buildReportFileName = CrashReportManager.buildReportFileName(false);
            try {
                try {
                    // Remove a previous report with the same name
                    CallerInfo findChild = replaceBuilder.findChild(buildReportFileName);
                    if (findChild != null) {
                        // A failed delete is swallowed so that creating the new document is still
                        // attempted.
                        try {
                            DocumentsContract.deleteDocument(((Context) findChild.context).getContentResolver(), (Uri) findChild.uri);
                        } catch (Exception ignored) {
                        }
                    }
                    Context context = (Context) replaceBuilder.context;
                    Uri directoryUri = (Uri) replaceBuilder.uri;
                    Uri createdUri = null;
                    try {
                        // A failure here leaves createdUri null, which is reported below as a
                        // failed copy.
                        createdUri = DocumentsContract.createDocument(context.getContentResolver(), directoryUri, "application/zip", buildReportFileName);
                    } catch (Exception ignored) {
                    }
                    // A null createdUri leads to the IOException below, which the outer catch
                    // turns into the failure job.
                    CallerInfo callerInfo = createdUri != null ? new CallerInfo(context, 12, createdUri) : null;
                    if (callerInfo != null) {
                        // Opening in "w" mode can throw FileNotFoundException, which is an
                        // IOException and is also routed to the failure job.
                        final ParcelFileDescriptor openFileDescriptor = this.activity.getContentResolver().openFileDescriptor((Uri) callerInfo.uri, "w");
                        if (openFileDescriptor != null) {
                            try {
                                LoggerHolder fileUtilsLogger = FileUtils.logger;
                                FileChannel channel = new FileInputStream(createTempReportFile).getChannel();
                                try {
                                    FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
                                    FileChannel outputChannel = new FileOutputStream(fileDescriptor).getChannel();
                                    try {
                                        // Transfers the whole temporary file, from offset 0 for
                                        // channel.size() bytes. The nested finally blocks close
                                        // the output channel before the input channel, even when
                                        // the transfer throws.
                                        channel.transferTo(0L, channel.size(), outputChannel);
                                    } finally {
                                        outputChannel.close();
                                    }
                                } finally {
                                    channel.close();
                                }
                            } catch (Throwable e) {
                                // On any throwable, the descriptor and the error go to H6.a_2.s
                                // before the error is rethrown. The descriptor is closed below
                                // only when the copy completes.
                                H6.a_2.s(openFileDescriptor, e);
                                throw e;
                            }
                            openFileDescriptor.close();
                        }
                    } else {
                        throw new IOException("Failed to create debug report document");
                    }
                    // Reached only after document creation succeeded, so the success job gets the
                    // directory label.
                    r6.CoroutineLauncher.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.activity), null, new ReportCopiedContinuation(null, substringAfterLast, this.activity), 3);
                } catch (IOException e) {
                    // The failure job receives the exception and the label. Exceptions other than
                    // IOException are not caught here and leave q.
                    r6.CoroutineLauncher.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.activity), null, new ReportCopyFailedContinuation(this.activity, e, substringAfterLast, null), 3);
                }
            } finally {
                // Runs after success, after failure and when an exception escapes. A failed delete
                // is only logged at error level.
                if (!createTempReportFile.delete()) {
                    Logger logger = (Logger) loggerHolder.logger;
                    if (logger.isErrorEnabled()) {
                        logger.error("Failed to delete debug report file");
                    }
                }
            }
        }
        return K4.u_2.a;
    }
}
