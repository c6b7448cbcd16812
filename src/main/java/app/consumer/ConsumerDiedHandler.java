/*
 * When a consumer with a given unique ID dies, drops its subscription and its entry in the shared
 * ConsumerMap and announces the disconnect to other apps by broadcast. The three collaborators
 * arrive through the constructor and are used inside onConsumerDied.
 */
package app.consumer;

import android.content.Intent;

import app.di.FeatureHolder;
import app.logging.Log2;
import net.quaritor.ixlavex.ipc.model.Consumer;
import runtime.Checks;
import subscriptions.ConsumerManager;
import subscriptions.ConsumerMap;

public final class ConsumerDiedHandler {
    public final ConsumerMap consumersMap;
    public final ConsumerManager subscriptionController;
    public final FeatureHolder xtsApplication;

    public ConsumerDiedHandler(ConsumerManager subscriptionController0, ConsumerMap consumersMap0, FeatureHolder xtsApplication0) {
        Checks.checkNotNullParameter(subscriptionController0, "subscriptionController");
        Checks.checkNotNullParameter(consumersMap0, "consumersMap");
        Checks.checkNotNullParameter(xtsApplication0, "xtsApplication");
        this.subscriptionController = subscriptionController0;
        this.consumersMap = consumersMap0;
        this.xtsApplication = xtsApplication0;
    }

    /**
     * Does nothing unless the map holds a consumer for uniqueId and its label is non-null; an
     * unknown ID or a null label leaves subscriptions, map and broadcasts untouched.
     */
    public final void onConsumerDied(String uniqueId) {
        Checks.checkNotNullParameter(uniqueId, "uniqueId");
        Log2.debug("XTremeSocket", "consumerDied: ");
        Consumer consumer0 = this.consumersMap.get(uniqueId);
        String packageName = consumer0 == null ? null : consumer0.label;
        if(packageName != null) {
            this.subscriptionController.unsubscribe(uniqueId);
            this.consumersMap.consumers.remove(uniqueId);
            // The broadcast carries the consumer's label as PACKAGE_NAME and is sent through the
            // context taken from the FeatureHolder.
            Intent intent0 = new Intent();
            intent0.setAction("soti.ixlavex.ipc.conn.DISCONNECTED");
            intent0.putExtra("PACKAGE_NAME", packageName);
            this.xtsApplication.getContext().sendBroadcast(intent0);
        }
    }
}
