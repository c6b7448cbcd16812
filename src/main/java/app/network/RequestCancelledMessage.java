/*
 * Supplies, through one shared instance, a fixed debug message whose a() returns the same String
 * each time.
 */
package app.network;

public final class RequestCancelledMessage implements Y4.a_2 {
    public static final RequestCancelledMessage instance = new RequestCancelledMessage();

    public RequestCancelledMessage() {
    }

    @Override
    public final Object a() {
        return "requestCellInfoUpdate request cancelled: ";
    }
}
