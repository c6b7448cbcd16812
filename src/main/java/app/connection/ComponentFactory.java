/*
 * Maps an integer tag to a new telemetry message object: get() switches on the type fixed at
 * construction and builds a fresh instance on every call, so callers never share one message. Tags
 * 0 to 5 pick specific message classes, and any other value, negative ones included, yields a
 * PayloadMessage.
 */
package app.connection;

import app.telemetry.AppEventMessage;
import app.telemetry.CookedDataMessage;
import app.telemetry.DeviceConnectMessage;
import app.telemetry.DeviceInfoMessage;
import app.telemetry.DeviceInfoMessage2;
import app.telemetry.EmptyMessage;
import app.telemetry.PayloadMessage;

public final class ComponentFactory implements I4.a_2 {
    public final int type;

    public ComponentFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                return new EmptyMessage(3);
            case 1:
                return new CookedDataMessage();
            case 2:
                return new DeviceInfoMessage2();
            case 3:
                return new DeviceConnectMessage();
            case 4:
                return new DeviceInfoMessage();
            case 5:
                return new AppEventMessage();
            default:
                return new PayloadMessage();
        }
    }
}
