/*
 * Suspend lambda taking a ChatState and a Boolean. h copies both into a new instance and runs q,
 * which returns them together as a K4.i_2 at once and never suspends.
 */
package chat.service;

import chatstate.ChatState;
import s2.h0_2;

public final class ChatStateLambda extends Q4.i_2 implements Y4.o_2 {
    public ChatState state;
    public boolean enabled;

    @Override
    public final Object h(Object stateArg, Object enabledArg, Object continuationArg) {
        ChatState state = (ChatState) stateArg;
        boolean enabled = (Boolean) enabledArg;
        O4.c_2 continuation = (O4.c_2) continuationArg;
        // Each call gets its own instance, so concurrent invocations never share fields. Arity 3
        // counts the two values plus the continuation.
        ChatStateLambda lambda = new ChatStateLambda(3, continuation);
        lambda.state = state;
        lambda.enabled = enabled;
        return lambda.q(K4.u_2.a);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(result);
        ChatState state = this.state;
        boolean enabled = this.enabled;
        // Pairs the latest chat state with the enabled flag.
        return new K4.i_2(state, enabled);
    }

    public ChatStateLambda(int arity, O4.c_2 completion) {
        super(arity, completion);
    }
}
