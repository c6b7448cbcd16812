/*
 * Handles a click in a table-picker dialog by starting DBDataActivity from the debug activity. The
 * intent carries the name of the picked table, looked up by the clicked position.
 */
package app.adminmode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import net.quaritor.talrovex.DBDataActivity;
import net.quaritor.talrovex.DebugActivity;

/**
 * Opens the chosen database table in DBDataActivity. */
public final class TableSelectListener implements DialogInterface.OnClickListener {
    public final DebugActivity activity;

    public TableSelectListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        DebugActivity debugActivity = activity;
        // The cast is safe at run time only because DebugActivity is an Activity, so it is a
        // Context.
        Context context = (Context) debugActivity;
        Intent intent = new Intent(context, DBDataActivity.class);
        // The click index is used directly as an index into ServiceScheduler.tableNames, so the
        // dialog items must be in the same order as that array; an index past its end throws.
        intent.putExtra("SHOW_TABLE_NAME", ServiceScheduler.tableNames[index]);
        context.startActivity(intent);
    }
}
