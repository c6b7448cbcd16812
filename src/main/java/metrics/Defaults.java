/*
 * Holds one shared, statically reachable SwitchProvider, constructed with the argument 3.
 */
package metrics;

import app.di.SwitchProvider;

public abstract class Defaults {
    public static final SwitchProvider defaults = new SwitchProvider(3);
}
