/*
 * Adapts one incoming value for a wrapped Y4.k callback, with kind choosing how the value is cast
 * and what is forwarded; every branch returns K4.u_2.a.
 */
package app.ui2;

public final class CallbackAdapter implements Y4.k {
    public final int kind;
    public final Y4.k callback;

    public CallbackAdapter(Y4.k callback, int kind){
        this.kind = kind;
    this.callback = callback; }

    @Override
    public final Object k(Object value) {
        j0.b_2 scopeResult;
        switch (kind) {
            // Kind 4 and any unlisted kind cast value to j0.b_2, so another type throws
            // ClassCastException, then pass Boolean.TRUE rather than the value.
            case 4:
                scopeResult = (j0.b_2) value;
                this.callback.k(Boolean.TRUE);
                return K4.u_2.a;
            default:
                scopeResult = (j0.b_2) value;
                this.callback.k(Boolean.TRUE);
                return K4.u_2.a;
            // Kinds 0, 1 and 2 forward the same Boolean; unboxing a null value throws
            // NullPointerException before the callback runs.
            case 0:
                Boolean firstValue = (Boolean) value;
                firstValue.booleanValue();
                this.callback.k(firstValue);
                return K4.u_2.a;
            case 3:
                String text = (String) value;
                Z4.k.f(text, "it");
                // Longer text is dropped silently: 200 characters pass, 201 leave the callback
                // uncalled.
                if (text.length() <= 200) {
                    this.callback.k(text);
                }
                return K4.u_2.a;
            case 1:
                Boolean secondValue = (Boolean) value;
                secondValue.booleanValue();
                this.callback.k(secondValue);
                return K4.u_2.a;
            case 2:
                Boolean thirdValue = (Boolean) value;
                thirdValue.booleanValue();
                this.callback.k(thirdValue);
                return K4.u_2.a;
        }
    }
}
