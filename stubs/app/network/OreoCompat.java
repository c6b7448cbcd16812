// Stands in for R8's outline of androidx.core's ContextCompat.startForegroundService (the API 26
// form of starting a service), under the name ServiceScheduler calls.
package app.network;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public final class OreoCompat {
    private OreoCompat() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
