/*
 * Publishes the latest devices as a map from device id to device info in a shared state holder,
 * which is wrapped in an S_2 for observers. It also holds a busy flag that starts false. Each
 * updateDevices call replaces the whole map, and only a non-empty list sets the flag to true.
 */
package app.devices2;

import L4.G_2;
import L4.s_2;
import L4.z_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.quaritor.talrovex.finddevice.models.messages.DeviceInfoItem;

import u6.S_2;
import u6.g0_2;
import u6.n_2;

public abstract class DeviceStateStore {

  public static final g0_2 devicesState =
      n_2.c(z_2.b);

  public static final S_2 devicesFlow = new S_2(devicesState);

  public static final g0_2 busyState = n_2.c(Boolean.FALSE);
  public static final S_2 busyFlow = new S_2(busyState);

  public static void updateDevices(List devices) {
    int bound = G_2.N(s_2.i0(devices));
    int initialCapacity = Math.max(bound, 16);
    // LinkedHashMap keeps the list's order, and the capacity is at least 16. A repeated id keeps
    // its first position but takes the last item's info.
    Map map = new LinkedHashMap(initialCapacity);
    for (Iterator it = devices.iterator(); it.hasNext(); ) {
      DeviceInfoItem deviceInfo = (DeviceInfoItem) it.next();
      map.put(deviceInfo.getDId(), deviceInfo.toDeviceInfo());
    }
    devicesState.k(null, map);

    if (!devices.isEmpty()) {
      // Compare-and-set until the flag is true
      g0_2 mutableStateFlow;
      Object value;
      do {
        mutableStateFlow = busyState;
        value = mutableStateFlow.getValue();
      } while (!mutableStateFlow.h(value, Boolean.TRUE));
    }
  }
}
