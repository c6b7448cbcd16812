/*
 * Rebuilds one of several chat and IPC model types from a Parcel, with the type chosen by the
 * integer passed to the constructor. createFromParcel reads each type's fields in a fixed order
 * and hands them to that type's constructor. Where a field is itself parcelable, it calls the
 * nested creator of GroupType, ChatMessageStatus or ChatMessage. newArray builds a typed array for
 * the same id. A Parcel carries no field names, so each read order must match the writer's order
 * exactly, or every later value shifts.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import net.quaritor.sabhalib.chat.data.ChatMessage;
import net.quaritor.sabhalib.chat.data.ChatMessageAckStatus;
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

public final class ParcelCreator implements android.os.Parcelable.Creator {
    // Selects which type this creator reads and builds.
    public final int typeId;

    /**
     * The id is fixed for the life of the instance, so each type needs its own creator. An id with
     * no case is accepted here and only throws IllegalArgumentException when a method is called.
     */
    public ParcelCreator(int i) {
        this.typeId = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.typeId) {
            case 0:
                String readString = parcel.readString();
                String readString2 = parcel.readString();
                String readString3 = parcel.readString();
                String readString4 = parcel.readString();
                String readString5 = parcel.readString();
                long readLong = parcel.readLong();
                GroupType createFromParcel = GroupType.CREATOR.createFromParcel(parcel);
                LinkedHashMap map;
                // The map starts with a presence int, where 0 means a null map. Otherwise a count
                // follows, then that many pairs of key string and nested ChatMessageStatus. For
                // example, flag 1 and count 2 read two pairs.
                if (parcel.readInt() != 0) {
                    int readInt = parcel.readInt();
                    map = new LinkedHashMap(readInt);
                    for (int i = 0; i != readInt; i++) {
                        String readString6 = parcel.readString();
                        Object createFromParcel2 = ChatMessageStatus.CREATOR.createFromParcel(parcel);
                        // LinkedHashMap keeps entries in read order, and a repeated key keeps the
                        // later status.
                        map.put(readString6, createFromParcel2);
                    }
                } else {
                    map = null;
                }
                // A nullable Boolean takes two ints: a presence flag, then the value. The sequence
                // 1, 0 gives FALSE, and a lone 0 gives null without reading a second int.
                Boolean bool = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
                return new ChatMessage(readString, readString2, readString3, readString4, readString5, readLong, createFromParcel, map, bool);
            case 1:
                String readString7 = parcel.readString();
                // The enum travels by its name. Enum.valueOf throws IllegalArgumentException for a
                // name with no matching constant and NullPointerException for a null string.
                return ChatMessageAckStatus.valueOf(readString7);
            case 2:
                // Java evaluates arguments left to right, so the reads run boolean, long, boolean,
                // long in the constructor's parameter order.
                return new ChatMessageStatus(parcel.readInt() != 0, parcel.readLong(), parcel.readInt() != 0, parcel.readLong());
            case 3:
                String readString8 = parcel.readString();
                ChatMessage chatMessage = null;
                // The last message is optional and guarded by a presence int. When present, the
                // nested creator consumes its fields inline from the same parcel.
                if (parcel.readInt() != 0) {
                    chatMessage = (ChatMessage) ChatMessage.CREATOR.createFromParcel(parcel);
                }
                // Unlike the ChatMessage map, the member set has no presence flag, so a count is
                // always read. Repeated strings collapse, so the set can end up smaller than the
                // count.
                int readInt2 = parcel.readInt();
                LinkedHashSet linkedHashSet = new LinkedHashSet(readInt2);
                for (int i = 0; i != readInt2; i++) {
                    String readString9 = parcel.readString();
                    linkedHashSet.add(readString9);
                }
                return new ChatRoom(readString8, chatMessage, linkedHashSet);
            case 4:
                String readString10 = parcel.readString();
                int readInt3 = parcel.readInt();
                LinkedHashSet linkedHashSet2 = new LinkedHashSet(readInt3);
                for (int i = 0; i != readInt3; i++) {
                    String readString11 = parcel.readString();
                    linkedHashSet2.add(readString11);
                }
                return new ChatRoomUsers(readString10, linkedHashSet2);
            case 5:
                String readString12 = parcel.readString();
                String readString13 = parcel.readString();
                return new CommonUserEntry(readString12, readString13);
            case 6:
                String readString14 = parcel.readString();
                return GroupType.valueOf(readString14);
            case 7:
                // Here GroupType comes first, before the two strings, whereas in ChatMessage it
                // follows the strings and a long.
                GroupType createFromParcel3 = GroupType.CREATOR.createFromParcel(parcel);
                String readString15 = parcel.readString();
                String readString16 = parcel.readString();
                return new TypingNotification(createFromParcel3, readString15, readString16);
            case 12:
                String readString17 = parcel.readString();
                // readStrongBinder yields a binder reference to an object in the sending process
                // rather than copied data.
                IBinder readStrongBinder = parcel.readStrongBinder();
                return new Consumer(readString17, readStrongBinder);
            case 13:
                String readString18 = parcel.readString();
                String readString19 = parcel.readString();
                return new Request(readString18, readString19);
            case 14:
                String readString20 = parcel.readString();
                String readString21 = parcel.readString();
                // The XTSResponse class loader is used to find the exception's creator. A
                // different parcelable type fails the cast with ClassCastException.
                XTSException readParcelable = (XTSException) parcel.readParcelable(XTSResponse.class.getClassLoader());
                return new XTSResponse(readString20, readString21, readParcelable);
            default:
                // The library types that R8 merged in here (8 to 11, 15 and up) are read by their
                // own libraries' creators, so no type of this program has another id.
                throw new IllegalArgumentException("unknown parcel type " + this.typeId);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // The ids must match those in createFromParcel so that arrays of each readable type can be
        // created.
        switch (this.typeId) {
            case 0:
                return new ChatMessage[i];
            case 1:
                return new ChatMessageAckStatus[i];
            case 2:
                return new ChatMessageStatus[i];
            case 3:
                return new ChatRoom[i];
            case 4:
                return new ChatRoomUsers[i];
            case 5:
                return new CommonUserEntry[i];
            case 6:
                return new GroupType[i];
            case 7:
                return new TypingNotification[i];
            case 12:
                return new Consumer[i];
            case 13:
                return new Request[i];
            case 14:
                return new XTSResponse[i];
            default:
                throw new IllegalArgumentException("unknown parcel type " + this.typeId);
        }
    }
}
