// Stands for R8's merged Parcelable.Creator (app.parcel.ParcelCreator): one creator for many
// library and app types, the type chosen by id. Only the ids of the built parcels are
// here: the Sabha chat data 0 ChatMessage, 2 ChatMessageStatus, 3 ChatRoom, 4 ChatRoomUsers,
// 5 CommonUserEntry, 7 TypingNotification, and the XTS 12 Consumer, 13 Request, 14 XTSResponse,
// each read in the order its writeToParcel writes.
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import net.quaritor.sabhalib.chat.data.ChatMessage;
import net.quaritor.sabhalib.chat.data.ChatMessageStatus;
import net.quaritor.sabhalib.chat.data.ChatRoom;
import net.quaritor.sabhalib.chat.data.ChatRoomUsers;
import net.quaritor.sabhalib.chat.data.CommonUserEntry;
import net.quaritor.sabhalib.chat.data.GroupType;
import net.quaritor.sabhalib.chat.data.TypingNotification;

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
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return array(size);
    }

    private Object create(Parcel parcel) {
        switch (typeId) {
            case 0: {
                String messageId = parcel.readString();
                String src = parcel.readString();
                String dst = parcel.readString();
                String roomId = parcel.readString();
                String content = parcel.readString();
                long timestamp = parcel.readLong();
                GroupType type = GroupType.CREATOR.createFromParcel(parcel);
                LinkedHashMap<String, ChatMessageStatus> statuses = null;
                if (parcel.readInt() != 0) {
                    int count = parcel.readInt();
                    statuses = new LinkedHashMap<>(count);
                    for (int i = 0; i != count; i++) {
                        String key = parcel.readString();
                        statuses.put(key, (ChatMessageStatus) ChatMessageStatus.CREATOR.createFromParcel(parcel));
                    }
                }
                Boolean echo = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
                return new ChatMessage(messageId, src, dst, roomId, content, timestamp, type, statuses, echo);
            }
            case 2:
                return new ChatMessageStatus(parcel.readInt() != 0, parcel.readLong(), parcel.readInt() != 0, parcel.readLong());
            case 3: {
                String roomId = parcel.readString();
                ChatMessage message = parcel.readInt() != 0
                        ? (ChatMessage) ChatMessage.CREATOR.createFromParcel(parcel) : null;
                return new ChatRoom(roomId, message, readNames(parcel));
            }
            case 4: {
                String roomId = parcel.readString();
                return new ChatRoomUsers(roomId, readNames(parcel));
            }
            case 5:
                return new CommonUserEntry(parcel.readString(), parcel.readString());
            case 7: {
                GroupType type = GroupType.CREATOR.createFromParcel(parcel);
                String roomId = parcel.readString();
                return new TypingNotification(type, roomId, parcel.readString());
            }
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

    private Object[] array(int size) {
        switch (typeId) {
            case 0:
                return new ChatMessage[size];
            case 2:
                return new ChatMessageStatus[size];
            case 3:
                return new ChatRoom[size];
            case 4:
                return new ChatRoomUsers[size];
            case 5:
                return new CommonUserEntry[size];
            case 7:
                return new TypingNotification[size];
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

    private static LinkedHashSet<String> readNames(Parcel parcel) {
        int count = parcel.readInt();
        LinkedHashSet<String> names = new LinkedHashSet<>(count);
        for (int i = 0; i != count; i++) {
            names.add(parcel.readString());
        }
        return names;
    }
}
