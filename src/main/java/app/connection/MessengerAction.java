package app.connection;

/**
 * The messenger's static action instances, which R8 kept as fields of MessengerConnection. Nothing
 * in the tree runs them, so only their kind is kept.
 */
public final class MessengerAction {
    public final int kind;

    public MessengerAction(int kind) {
        this.kind = kind;
    }
}
