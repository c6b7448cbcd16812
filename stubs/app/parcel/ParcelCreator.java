// Stands for R8's merged Parcelable.Creator (app.parcel.ParcelCreator): one creator for many
// library and app types, the type chosen by id. Only the ids of the built XTS parcels are here:
// 12 Consumer, 13 Request, 14 XTSResponse, each read in the order its writeToParcel writes.
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import net.quaritor.ixlavex.error.XTSException;
import net.quaritor.ixlavex.ipc.model.Consumer;
import net.quaritor.ixlavex.ipc.model.Request;
import net.quaritor.ixlavex.ipc.model.XTSResponse;

public final class ParcelCreator implements Parcelable.Creator {
    public final int typeId;

    public ParcelCreator(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (typeId) {
            case 12:
                return new Consumer(parcel.readString(), parcel.readStrongBinder());
            case 13:
                return new Request(parcel.readString(), parcel.readString());
            case 14:
                String key = parcel.readString();
                String rawValue = parcel.readString();
                XTSException error = parcel.readParcelable(XTSResponse.class.getClassLoader());
                return new XTSResponse(key, rawValue, error);
            default:
                throw new IllegalArgumentException("unknown parcel type " + typeId);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (typeId) {
            case 12:
                return new Consumer[size];
            case 13:
                return new Request[size];
            case 14:
                return new XTSResponse[size];
            default:
                throw new IllegalArgumentException("unknown parcel type " + typeId);
        }
    }
}
