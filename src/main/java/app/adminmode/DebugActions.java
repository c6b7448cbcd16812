/*
 * Runs one of six debug-screen actions on a DebugActivity each time a() is called, chosen by the
 * case number given at construction; a() always returns K4.u_2.a.
 */
package app.adminmode;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import net.quaritor.talrovex.DebugActivity;

import org.slf4j.Logger;

public final class DebugActions implements Y4.a_2 {
    public final int type;
    public final DebugActivity activity;

    public DebugActions(DebugActivity debugActivity, int i) {
        this.type = i;
        this.activity = debugActivity;
    }

    @Override // Y4.a_2
    public final Object a() {
        Object unit = K4.u_2.a;
        DebugActivity debugActivity = this.activity;
        // Any number above 4 or below 0 falls to the default, which sends the cook_and_send_data
        // service action.
        switch (this.type) {
            case 0:
                // When u3.a_2.j gives a nonzero result for the write-storage permission, the
                // permission is requested through permissionLauncher and a missing handler is
                // ignored. Otherwise a document-tree picker is opened, and if no app handles that
                // intent, startReporting runs instead.
                if (u3.a_2.j(debugActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    try {
                        debugActivity.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                        break;
                    } catch (ActivityNotFoundException unused) {
                        break;
                    }
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        debugActivity.pickerLauncher.launch(intent);
                        break;
                    } catch (ActivityNotFoundException unused2) {
                        debugActivity.startReporting();
                        break;
                    }
                }
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(debugActivity);
                String[] strArr = ServiceScheduler.tableNames;
                // Lists ServiceScheduler.tableNames in a dialog; a TableSelectListener bound to
                // the activity receives the chosen item.
                builder.setItems((CharSequence[]) strArr, new TableSelectListener(debugActivity));
                builder.show();
                break;
            case 2:
                r6.CoroutineLauncher.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(debugActivity), null, new ShowInfoToastContinuation(2, null), 3);
                break;
            case 3:
                // Logs the copy failure first, then launches ShowErrorToastContinuation in the
                // activity's lifecycle scope.
                Logger logger = (Logger) debugActivity.logger.logger;
                if (logger.isErrorEnabled()) {
                    logger.error("Failed to copy debug report to all locations");
                }
                r6.CoroutineLauncher.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(debugActivity), null, new ShowErrorToastContinuation(2, null), 3);
                break;
            case 4:
                ServiceScheduler.sendServiceAction(debugActivity, "check_in");
                break;
            default:
                ServiceScheduler.sendServiceAction(debugActivity, "cook_and_send_data");
                break;
        }
        return unit;
    }
}
