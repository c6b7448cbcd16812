/*
 * Two-purpose callback whose mode is fixed by the constructor. With the two-argument constructor
 * (kind 0), i shows message as text. With the one-argument constructor (kind 1), i is a result
 * handler whose first argument is a Boolean. On true it calls
 * BatteryCapacity.INSTANCE.markChanged(false, true) and stores message through
 * CookerStateStore.lastCarrierKey with PROPERTIES[7]. On false it logs a warning if the
 * CookerController logger has warn enabled.
 */
package app.ui2;

import app.battery2.BatteryCapacity;
import app.dds.CookerController;
import org.slf4j.Logger;
import app.settings.store.CookerStateStore;

public final class MessageSender implements Y4.n_2 {
    public final int kind;
    public final String message;

    /**
     * The flags argument is ignored; kind is set only by which constructor is called.
     */
    public MessageSender(String message, int flags) {
        this.kind = 0;
        this.message = message;
    }

    public MessageSender(String message) {
        this.kind = 1;
        this.message = message;
    }

    @Override
    public final Object i(Object first, Object second) {
        kotlin.Unit unit = K4.u_2.a;
        String message = this.message;
        switch (kind) {
            case 0:
                {
                    R.o_2 composer = (R.o_2) first;
                    // CursorUtil.showText, which exists nowhere, written in place: the message as
                    // a Text.
                    O.n0_2.b(message, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return unit;
                }
            default:
                {
                    // In kind 1 first must be a Boolean; a null fails when it is unboxed.
                    boolean sent = (Boolean) first;
                    if (sent) {
                        BatteryCapacity.INSTANCE.markChanged(false, true);
                        app.finddevice.util.v_2 property = CookerStateStore.PROPERTIES[7];
                        CookerStateStore.lastCarrierKey.setValue(property, message);
                    } else {
                        Logger logger = (Logger) CookerController.loggerHolder.c;
                        if (logger.isWarnEnabled()) {
                            CookerController controller = CookerController.INSTANCE;
                            logger.warn("Failed to send DeviceInfoMsg");
                        }
                    }
                    return unit;
                }
        }
    }
}
