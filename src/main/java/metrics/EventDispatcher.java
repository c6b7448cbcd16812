package metrics;

import events.EventListener;

import app.logging.Log2;

import model.MetricSpec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fans each event out to the listeners registered under its metric key.
 */
public final class EventDispatcher {
    public final ConcurrentHashMap<String, Set<EventListener>> listeners = new ConcurrentHashMap<>();

    public void dispatch(MetricSpec iam, Serializable data) {
        String iamId = iam.key;
        Set<EventListener> bag = listeners.get(iamId);
        if (bag == null) return;
        // Iterate over a copy so that failing listeners can be removed from the live set
        for (EventListener l : new ArrayList<>(bag)) {
            try {
                l.onEvent(iamId, data);
            } catch (Exception ex) {
                // A listener that throws any Exception is dropped after one failure; the rest of
                // the copy still runs.
                Log2.d("EventDispatcher", "ex: " + ex);
                removeListener(iamId, l);
            }
        }
    }

    public void addListener(String iamId, EventListener listener) {
        // compute creates the set once per key and adds atomically; LinkedHashSet keeps
        // registration order and ignores a duplicate listener.
        listeners.compute(iamId, (key, bag) -> {
            Set<EventListener> s = bag != null ? bag : Collections.synchronizedSet(new LinkedHashSet<>());
            s.add(listener);
            return s;
        });
    }

    private void removeListener(String iamId, EventListener l) {
        listeners.computeIfPresent(iamId, (key, bag) -> {
            bag.remove(l);
            // An emptied set is removed so later dispatches for that key stop at the null check.
            return bag.isEmpty() ? null : bag;
        });
    }
}
