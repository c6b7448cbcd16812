/*
 * Handles results returned to the DebugActivity's debug-report flow. Case 0 ignores its argument
 * and opens a document-tree picker. Any other case reads an ActivityResult and, when a folder URI
 * came back, starts ReportExporter writing the report there. Each failing path, from a missing
 * picker app to a cancelled result or an empty URI, falls back to startReporting on the activity.
 */
package app.adminmode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import app.ui.lazy.SharingUi;

import net.quaritor.talrovex.DebugActivity;
import net.quaritor.talrovex.R;

import org.slf4j.Logger;

public final class DebugResultCallback implements h.a_2 {
    public final int type;
    public final DebugActivity activity;

    public DebugResultCallback(DebugActivity debugActivity, int i) {
        this.type = i;
        this.activity = debugActivity;
    }

    @Override // h.a_2
    public final void a(Object obj) {
        kotlin.Unit unitEmitEvent;
        switch (this.type) {
            case 0:
                DebugActivity debugActivity = this.activity;
                try {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    debugActivity.pickerLauncher.launch(intent);
                } catch (ActivityNotFoundException unused) {
                    debugActivity.startReporting();
                }
                break;
            default:
                ActivityResult activityResult = (ActivityResult) obj;
                DebugActivity debugActivity2 = this.activity;
                // -1 is Activity.RESULT_OK; any other code, such as a cancelled picker, goes
                // straight to startReporting.
                if (activityResult.getResultCode() != -1) {
                    debugActivity2.startReporting();
                    break;
                }
                Intent data = activityResult.getData();
                Uri data2;
                // unitEmitEvent stays null when the result carries no intent or no URI, and that
                // routes the case to startReporting below.
                if (data != null && (data2 = data.getData()) != null) {
                    Logger logger = (Logger) debugActivity2.logger.logger;
                    if (logger.isInfoEnabled()) {
                        logger.info("Generating debug report");
                    }
                    SharingUi.emitEvent(R.string.generating_debug_report_title, R.string.generating_debug_report_message);
                    // The chosen tree URI goes to ReportExporter, which is launched on r6.F_2.a in
                    // the activity's lifecycle scope after the progress event is emitted.
                    r6.CoroutineLauncher.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(debugActivity2), r6.F_2.a, new ReportExporter(debugActivity2, data2, null), 2);
                    unitEmitEvent = K4.u_2.a;
                } else {
                    unitEmitEvent = null;
                }
                if (unitEmitEvent != null) {
                    break;
                } else {
                    debugActivity2.startReporting();
                    break;
                }
        }
    }
}
