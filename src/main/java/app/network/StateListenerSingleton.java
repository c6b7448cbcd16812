package app.network;

public final class StateListenerSingleton implements CollectSession {
    /**
     * Shared CollectSession with no state of its own. Use this instance.
     */
    public static final StateListenerSingleton INSTANCE = new StateListenerSingleton();
}
