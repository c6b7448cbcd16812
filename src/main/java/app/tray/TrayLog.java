package app.tray;

import android.util.Log;

public abstract class TrayLog{
    public static final boolean verbose;

    //Decide if verbose based on tag's log level
    static {
        // The level is read once at class load. Later changes to it are not seen.
        verbose = Log.isLoggable("Tray", Log.VERBOSE);
    }

    public static void logVerbose(String message){
        if (verbose) Log.v("Tray", message == null ? "" : message);
    }
}
