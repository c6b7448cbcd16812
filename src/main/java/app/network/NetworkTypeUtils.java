package app.network;

import bidi.UnreachableBranchException;
import intrinsics.Checks;

/**
 * Helpers over ConnectionType. Every helper rejects a null receiver through the parameter check.
 */
public final class NetworkTypeUtils {
    public static boolean isCellular(ConnectionType connectionType) {
        Checks.checkNotNullParameter(connectionType, "<this>");
        return connectionType == ConnectionType.CELLULAR;
    }

    public static boolean isEthernet(ConnectionType connectionType) {
        Checks.checkNotNullParameter(connectionType, "<this>");
        return connectionType == ConnectionType.ETHERNET;
    }

    public static boolean isWifi(ConnectionType connectionType) {
        Checks.checkNotNullParameter(connectionType, "<this>");
        return connectionType == ConnectionType.WIFI;
    }

    /**
     * Maps by ordinal, not by name: 0 gives -1, 1 gives 0, 2 gives 1, 3 gives 9. Reordering the
     * enum constants changes the codes. Any ordinal above 3 throws.
     */
    public static int toTypeCode(ConnectionType connectionType) {
        Checks.checkNotNullParameter(connectionType, "<this>");
        int ordinal = connectionType.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        return 9;
                    }
                    throw new UnreachableBranchException(0);
                }
                return 1;
            }
            return 0;
        }
        return -1;
    }
}
