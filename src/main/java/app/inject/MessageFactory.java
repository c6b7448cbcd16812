package app.inject;

/**
 * Makes an empty message of one type for the decoder table (message type to factory), to be
 * filled from a received frame.
 */
public interface MessageFactory<T> {
    T get();
}
