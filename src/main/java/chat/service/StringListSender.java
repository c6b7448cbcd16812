/*
 * Y4.k function with two uses, chosen by kind. Kind 0 sends the string list to the call service in
 * transaction 24 and waits for the reply. Any other kind treats its argument as a B.h_2 scope and
 * adds one item per list entry, rendered through NavGraphLambda(items, 4). Checked exceptions from
 * the Binder call leave k unchecked through sneakyThrow.
 */
package chat.service;

import android.os.Parcel;

import java.util.List;

import lambdas.NavGraphLambda;
import net.quaritor.sabhalib.aidl.ISabhaCallService;
import sabha.SabhaCallServiceProxy;

public final class StringListSender implements Y4.k {
    public final int kind;
    public final List items;

    public StringListSender(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object k(Object receiver) {
        try {
            switch (kind) {
                case 0: {
                    List items = this.items;
                    ISabhaCallService callService = (ISabhaCallService) receiver;
                    // The cast needs the proxy form, because the call writes to its remote binder
                    // directly.
                    SabhaCallServiceProxy proxy = (SabhaCallServiceProxy) callService;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService");
                        // writeStringList writes the size and then each string in order, and a
                        // null list is written as -1.
                        data.writeStringList(items);
                        proxy.remote.transact(24, data, reply, 0);
                        // readException rethrows any error the remote side recorded in the reply.
                        reply.readException();
                    } finally {
                        reply.recycle();
                        // The finally block recycles both parcels even when the transaction
                        // throws.
                        data.recycle();
                    }
                    return K4.u_2.a;
                }
                default: {
                    // Adds one lazy column item per list entry.
                    B.h_2 scope = (B.h_2) receiver;
                    List items = this.items;
                    // The item count is taken once here, so entries added to the list later are
                    // not counted in this call.
                    int size = items.size();
                    NavGraphLambda itemContent = new NavGraphLambda(items, 4);
                    B.h_2.c(scope, size, null, new Z.c_2(itemContent, -1114717622, true), 6);
                    return K4.u_2.a;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
