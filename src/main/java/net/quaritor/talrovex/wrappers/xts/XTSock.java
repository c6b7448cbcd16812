/*
 * Pairs two P_2 holders of SocketInfo lists, smartBatteries and unknowns, each created in the
 * constructor by u6.n_2.c from the same y_2.b value.
 */
package net.quaritor.talrovex.wrappers.xts;

import L4.y_2;
import java.util.List;
import u6.P_2;
import u6.g0_2;

public final class XTSock {
    public final P_2<List<SocketInfo>> smartBatteries;

    public final P_2<List<SocketInfo>> unknowns;

    public XTSock() {

        y_2 emptyList = y_2.b;
        g0_2 smartBattFlow = u6.n_2.c(emptyList);
        g0_2 unknownsFlow = u6.n_2.c(emptyList);

        // The final fields keep these two holders for the object's lifetime.
        this.smartBatteries = smartBattFlow;
        this.unknowns = unknownsFlow;
    }

    @Override
    public int hashCode() {
        // hashCode and equals both use smartBatteries and then unknowns, so equal instances hash
        // alike.
        int result = smartBatteries.hashCode();
        return result * 31 + unknowns.hashCode();
    }

    @Override
    public String toString() {
        return "XTSock(smartBatteries=" + smartBatteries + ", unknowns=" + unknowns + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Typecheck
        if (!(other instanceof XTSock)) {
            return false;
        }

        // Cast to correct type
        XTSock typedOther = (XTSock) other;

        return Z4.k.a(smartBatteries, typedOther.smartBatteries) &&
                Z4.k.a(unknowns, typedOther.unknowns);
    }

}
