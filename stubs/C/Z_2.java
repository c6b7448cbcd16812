// Stand-in for androidx.room.RoomOpenHelper (R8 name C.Z_2), built from the database configuration
// and the schema delegate, with the schema's identity hash and its legacy hash.
package C;

import androidx.room.RoomOpenHelper;

public final class Z_2 extends RoomOpenHelper {
    public Z_2(P1.l_2 config, RoomOpenHelper.Delegate delegate) {
        super(config.delegate, delegate, "18950862ad90faa3341e865670e7f600", "c17896e1df383e405c2a8a3ee6e13ece");
    }
}
