/*
 * Saved state for a suspended ChatServiceManager.awaitConnection call: q stores the resumed value,
 * sets the sign bit of label to mark a resume, and re-enters awaitConnection with itself.
 */
package chat.service;

public final class BindContinuation extends Q4.c_2 {
    public ChatServiceManager binding;
    public Object value;
    public int label;
    public final ChatServiceManager owner;

    public BindContinuation(ChatServiceManager owner, Q4.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object q(Object value) {
        this.value = value;
        label |= Integer.MIN_VALUE;
        return ChatServiceManager.awaitConnection(owner, false, this);
    }
}
