/*
 * Runs one of two callbacks when a() is called: the stored action when useAction is true,
 * otherwise handler.h with the three stored booleans.
 */
package app.ui2;

public final class ConditionalAction implements Y4.a_2 {
    public final boolean useAction;
    public final Y4.o_2 handler;
    public final boolean first;
    public final boolean second;
    public final boolean third;
    public final Y4.a_2 action;

    public ConditionalAction(boolean useAction, Y4.o_2 handler, boolean first, boolean second, boolean third,
                             Y4.a_2 action) {
        this.useAction = useAction;
        this.handler = handler;
        this.first = first;
        this.second = second;
        this.third = third;
        this.action = action;
    }

    @Override
    public final Object a() {
        // The booleans are boxed and passed in first, second, third order, the same order the
        // constructor received them.
        if (!useAction) {
            Boolean firstValue = first;
            Boolean secondValue = second;
            Boolean thirdValue = third;
            handler.h(firstValue, secondValue, thirdValue);
        } else {
            action.a();
        }
        return K4.u_2.a;
    }
}
