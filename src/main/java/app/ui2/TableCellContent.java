/*
 * Provides one table cell's content: for kind 0 it calls ComposeSupport.Asterisk with the device's
 * manuallyAdded flag, then StatusViews.StatusIndicator for the stored status.
 */
package app.ui2;

import app.ui.support.ComposeSupport;
import app.devices.DeviceInfo;
import app.devices.DeviceStatus;
import app.status.StatusViews;

public final class TableCellContent implements Y4.o_2 {
    public final int kind;
    public final DeviceInfo device;
    public final DeviceStatus status;

    public TableCellContent(int mode, DeviceInfo device, DeviceStatus modes){
        this.kind = mode;
        this.device = device;
        this.status = modes;
    }

    @Override
    public final Object h(Object receiver, Object composerArg, Object changed) {
        z.P_2 scope = (z.P_2) receiver;
        R.o_2 composer = (R.o_2) composerArg;
        int changedFlags = ((Number) changed).intValue();
        Z4.k.f(scope, "$this$TableCell");
        // As in SkippableTableCellContent, changedFlags & 17 equal to 16 with composer.x() true
        // leads to composer.N. Otherwise, any kind other than 0 makes no further call.
        if ((changedFlags & 17) == 16 && composer.x()) {
            composer.N();
        } else if (this.kind == 0) {
            ComposeSupport.Asterisk(this.device.manuallyAdded, composer, 0);
            StatusViews.StatusIndicator(this.status, null, composer, 0, 2);
        }
        return K4.u_2.a;
    }
}
