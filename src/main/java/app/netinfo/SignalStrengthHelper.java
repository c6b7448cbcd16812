/*
 * Returns a signal strength in dBm. On API 29 and later it gives the first non-null cell reading
 * with a negative dBm, or Integer.MAX_VALUE when there is none. Older versions use
 * SignalStrength.getDbm directly.
 */
package app.netinfo;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;

public abstract class SignalStrengthHelper {
    public static int getSignalDbm(SignalStrength signalStrength) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (!signalStrength.getCellSignalStrengths().isEmpty()) {
                for (CellSignalStrength cellSignalStrength : signalStrength.getCellSignalStrengths()) {
                    if (cellSignalStrength != null && cellSignalStrength.getDbm() < 0) {
                        return cellSignalStrength.getDbm();
                    }
                }
            }
            return Integer.MAX_VALUE;
        }
        return signalStrength.getDbm();
    }
}
