package subscriptions;

import app.di.FeatureHolder;
import ixlavex.helpers.LastRequestRecorder;
import net.quaritor.ixlavex.ipc.model.Consumer;

/**
 * The subscriptions of the consumer apps: each consumer's subscribed keys are its entries.
 */
public final class ConsumerManager {
    public final FeatureHolder xtsApplication;
    public final ConsumerMap consumersMap;
    public final LastRequestRecorder lastRequestRecorder;

    public ConsumerManager(FeatureHolder xtsApplication, ConsumerMap consumersMap, LastRequestRecorder lastRequestRecorder) {
        this.xtsApplication = xtsApplication;
        this.consumersMap = consumersMap;
        this.lastRequestRecorder = lastRequestRecorder;
    }

    /** Drops every subscription of the consumer registered under uniqueId. */
    public void unsubscribe(String uniqueId) {
        Consumer consumer = consumersMap.get(uniqueId);
        if (consumer != null) {
            consumer.getEntries().clear();
        }
    }

    /** Drops the subscriptions of every consumer the package connected. */
    public void unregister(String packageName) {
        for (Consumer consumer : consumersMap.consumers.values()) {
            if (consumer.label.equals(packageName)) {
                unsubscribe(consumer.uniqueId);
            }
        }
    }
}
