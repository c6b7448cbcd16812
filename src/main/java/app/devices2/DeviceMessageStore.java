/*
 * Keeps each device's messages in one shared state holder, as a map keyed by device id. addMessage
 * reads the current map, combines the message with that device's list, and publishes a map built
 * from the current one with that entry replaced.
 */
package app.devices2;

import L4.F_2;
import L4.q_2;
import L4.y_2;
import L4.z_2;

import java.util.List;
import java.util.Map;

import net.quaritor.talrovex.finddevice.models.messages.Message;

import u6.g0_2;
import u6.n_2;

public abstract class DeviceMessageStore {

  public static final g0_2 messagesState =
      n_2.c(z_2.b);

  public static final g0_2 messagesFlow = messagesState;

  public static void addMessage(int dId, Message message) {
    g0_2 state = messagesState;
    Map map = (Map) state.getValue();
    List list = (List) map.get(dId);
    if (list == null) {
      list = y_2.b;
    }
    List updatedList = q_2.L0(message, list);
    Map map2 = F_2.Z(map);
    map2.put(dId, updatedList);
    state.k(null, map2);
  }
}
