/*
 * Formats one stack frame as its toString text. IamController passes the shared instance when it
 * joins a crash stack trace, and any input that is not a frame fails the cast.
 */
package metrics;

import functions.OneArgFunction;

import support.Lambda;

public final class StackTraceFormatter
        extends Lambda
        implements OneArgFunction {
    public static final StackTraceFormatter instance = new StackTraceFormatter(1);

    public StackTraceFormatter(int arLen) {
        super(arLen);
    }

    @Override
    public final Object invoke(Object st) {
        return ((StackTraceElement) st).toString();
    }
}
