/*
 * Shared three-argument function that ignores its arguments and always returns null.
 */
package app.coroutine;

import functions.Function3;

public final class NullCallback implements Function3 {
    public static final NullCallback INSTANCE = new NullCallback();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return null;
    }
}
