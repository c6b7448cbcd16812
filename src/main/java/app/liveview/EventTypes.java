/*
 * Seven fixed event type names, passed once through L4.r_2.c0.
 */
package app.liveview;

import java.util.List;

public abstract class EventTypes {
    public static final List EVENT_TYPES = L4.r_2.c0(new String[]{"login", "logout", "loginFail", "app", "ldTrig", "schema", "charge"});
}
