package events;

import java.io.Serializable;

/**
 * Receives the events the EventDispatcher fans out under a metric key.
 */
public interface EventListener {
    void onEvent(String iamId, Serializable data) throws Exception;
}
