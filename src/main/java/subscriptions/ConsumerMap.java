package subscriptions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.quaritor.ixlavex.ipc.model.Consumer;

/**
 * The consumer apps connected to this XT socket, by the uniqueId each sent with its connect.
 */
public final class ConsumerMap {
    // Binder calls arrive on several threads, so the map is a concurrent one.
    public final Map<String, Consumer> consumers = new ConcurrentHashMap<>();

    /** The consumer registered under uniqueId, or null. */
    public Consumer get(String uniqueId) {
        return uniqueId == null ? null : consumers.get(uniqueId);
    }
}
