/*
 * Reacts to changes of an observed int property by copying the new value into a settings store.
 * Kind 0 writes CookerStateStore's battery number key. Any other kind writes AgentStateStore's
 * compatibility status key and also logs the old and new values at info level. When the two values
 * are equal nothing is written or logged.
 */
package app.battery;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

import org.slf4j.Logger;

import app.connection.MessengerConnection;
import app.settings.store.AgentStateStore;
import app.settings.store.CookerStateStore;

public final class AgentVersionObserver extends ObservableProperty {
    /**
     * Fixed at construction: 0 selects the cooker store, and every other value, negative ones
     * included, selects the agent store.
     */
    public final int kind;

    public AgentVersionObserver(Object host, int kind) {
        super(host);
        this.kind = kind;
    }

    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(property, "property");
                int newVal = ((Number) newValue).intValue();
                int oldVal = ((Number) oldValue).intValue();
                // Example: assigning 4 over 3 stores 4, while assigning 3 over 3 returns without a
                // write. Both values must be Numbers or the casts above throw.
                if (oldVal != newVal) {
                    app.finddevice.util.v_2 typedKey = CookerStateStore.PROPERTIES[2];
                    CookerStateStore.batteryNumberKey.setValue(typedKey, newVal);
                    return;
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(property, "property");
                int newVal = ((Number) newValue).intValue();
                int oldVal = ((Number) oldValue).intValue();
                if (oldVal != newVal) {
                    app.finddevice.util.v_2 typedKey = AgentStateStore.PROPERTIES[2];
                    AgentStateStore.compatibilityStatusKey.setValue(typedKey, newVal);
                    Logger log = (Logger) MessengerConnection.logger.value;
                    if (log.isInfoEnabled()) {
                        log.info("agent version status changed from " + oldVal + " to " + newVal);
                    }
                }
                return;
            }
        }
    }
}
