package ipc;

import android.os.Parcel;

import java.util.function.BiConsumer;

import net.quaritor.ixlavex.ipc.model.XTSResponse;

/**
 * Writes one requestData answer into the binder reply: its key, then the response behind a
 * presence flag (1), as the consumer's proxy reads them.
 */
public final class MapEntryWriter implements BiConsumer<Object, Object> {
    public final Parcel reply;

    public MapEntryWriter(Parcel reply) {
        this.reply = reply;
    }

    @Override
    public void accept(Object key, Object response) {
        reply.writeString((String) key);
        reply.writeInt(1);
        ((XTSResponse) response).writeToParcel(reply, 1);
    }
}
