/*
 * Value object that pairs a monitor type with an optional JSON payload, with equality, hash and
 * text form built from both fields.
 */
package app.finddevice;

import org.json.JSONObject;

import wifi.MonitorType;

public final class FindEventData {
  public final MonitorType monitorType;
  public final JSONObject data;

  public FindEventData(MonitorType monitorType, JSONObject data) {
    Z4.k.f(monitorType, "monitorType");
    this.monitorType = monitorType;
    this.data = data;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof FindEventData)) return false;
    final FindEventData findEventData = (FindEventData) other;
    if (monitorType != findEventData.monitorType) return false;
    // Equality needs the same monitor type and data judged equal by Z4.k.a, and two events with
    // null data count as equal here.
    if (!Z4.k.a(data, findEventData.data)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int result = monitorType.hashCode();
    // hashCode dereferences monitorType, so it must not be null; with null data the result is 31
    // times the monitor type's hash.
    result = 31 * result + (data == null ? 0 : data.hashCode());
    return result;
  }

  @Override
  public final String toString() {
    return "FindEventData(monitorType=" + monitorType + ", data=" + data + ")";
  }
}
