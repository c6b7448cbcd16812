/*
 * Carries one request identified by an action type and a session id, plus mutable fields for
 * label, payload, data, items, counters, flags and a token. equals and hashCode use only the
 * action type and session id, so requests that differ only in the mutable fields are equal.
 */
package app.liveview;

import L4.y_2;
import L4.z_2;

import Z4.k;

import java.util.List;

public final class LiveViewRequest {
  public final String actionType;
  public final int sessionId;
  public String label;
  public Object payload;
  public Object data;
  public List items;
  public int count;
  public boolean finished;
  public boolean active;
  public int retries;
  public int timeout;
  public String requestToken;

  /**
   * label and requestToken start empty, payload and data both start as z_2.b, items as y_2.b, and
   * the int and boolean fields as zero and false.
   */
  public LiveViewRequest(String str, int i) {
    this.actionType = str;
    this.sessionId = i;
    this.label = "";
    z_2 emptyMap = z_2.b;
    this.payload = emptyMap;
    this.data = emptyMap;
    this.items = y_2.b;
    this.requestToken = "";
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LiveViewRequest)) {
      return false;
    }
    LiveViewRequest other = (LiveViewRequest) obj;
    return k.a(this.actionType, other.actionType)
        && this.sessionId == other.sessionId;
  }

  public final int hashCode() {
    return Integer.hashCode(this.sessionId) + (this.actionType.hashCode() * 31);
  }

  public final String toString() {
    return "LiveViewRequest(actionType=" + this.actionType + ", sessionId=" + this.sessionId + ")";
  }
}
