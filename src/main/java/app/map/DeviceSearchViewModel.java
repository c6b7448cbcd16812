/*
 * Drives device search: query starts empty, and results is derived from DeviceSearchSource.results
 * combined with query, kept in the view model's scope with y_2.b as its initial value. The static
 * sendDeviceSearch sends a DEVICE_SEARCH request built from this device's id, the search text and
 * the configured organization name.
 */
package app.map;

import A8.H0_2;
import A8.x0_2;
import L4.y_2;
import L4.z_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import config.AppConfig;
import messaging.MessageSender;
import net.quaritor.talrovex.finddevice.models.messages.DeviceSearchRequest;
import net.quaritor.talrovex.utils.DeviceInfoProvider;
import protocol.MessageType;
import state.DeviceSearchSource;
import u6.T_2;
import u6.a0_2;
import u6.h0_2;

public final class DeviceSearchViewModel extends ViewModel {
    public final h0_2 query;
    public final T_2 queryFlow;
    public final T_2 results;

    {
        final T_2 source = DeviceSearchSource.results;

        this.queryFlow = new T_2(
            this.query = u6.o_2.c("")
        );

        this.results = u6.o_2.s(
            new x0_2(source, this.query, new H0_2(3, null, 2)),
            ViewModelKt.getViewModelScope(this),
            a0_2.a(5000L, 2),
            y_2.b
        );

        // selection is a static field shared by every instance, so constructing any instance
        // writes z_2.b into it.
        DeviceSearchSource.selection.k(
            null,
            z_2.b);
    }

    public static void sendDeviceSearch(String string) {
        // A null organization name is sent as an empty string.
        String orgName = AppConfig.orgName;
        MessageSender.send(MessageType.DEVICE_SEARCH,
            new DeviceSearchRequest(
                null,
                0,
                "live",
                "ok",
                DeviceInfoProvider.INSTANCE.getDeviceInfo().getDeviceId(),
                string,
                orgName == null ? "" : orgName,
                1,
                null
            )
        );
    }
}
