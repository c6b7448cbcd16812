/*
 * Holds seven fixed event-name strings, from "login" to "charge", as one static list.
 */
package app.dds;

import java.util.List;

public abstract class EventNames {
    public static final List eventNames;

    static {
        eventNames = L4.r_2.c0(new String[]{"login", "logout", "loginFail", "app", "ldTrig", "schema", "charge"});
    }
}
