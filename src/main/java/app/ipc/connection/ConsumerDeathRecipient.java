/*
 * Reports the death of one consumer's binder to a handler. The recipient holds a consumer and a
 * ConsumerDiedHandler. When the binder dies, it first unlinks itself from that consumer's binder
 * and then passes the consumer's unique id to the handler.
 */
package app.ipc.connection;

import Z4.k;

import app.logging.Log2;

import app.consumer.ConsumerDiedHandler;

import android.os.IBinder;

import java.util.NoSuchElementException;

import net.quaritor.ixlavex.ipc.model.Consumer;

public final class ConsumerDeathRecipient implements IBinder.DeathRecipient {
    public final Consumer consumer;
    public final ConsumerDiedHandler consumerLife;

    public ConsumerDeathRecipient(Consumer consumer, ConsumerDiedHandler consumerDiedHandler) {
        k.f(consumer, "consumer");
        k.f(consumerDiedHandler, "consumerLife");
        this.consumer = consumer;
        this.consumerLife = consumerDiedHandler;
    }

    @Override
    public final void binderDied() {
        Consumer consumer = this.consumer;
        try {
            // A NoSuchElementException here, raised when this recipient is not linked, is only
            // logged, so the handler below is still told about the death.
            consumer.iBinder.unlinkToDeath(this, 0);
        } catch (NoSuchElementException unused) {
            Log2.error("XTremeSocket", "binderDied: NoSuchElementException ");
        }
        this.consumerLife.onConsumerDied(consumer.uniqueId);
    }
}
