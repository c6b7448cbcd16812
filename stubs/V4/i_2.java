// Stands for kotlin.io.FileWalkDirection (R8 name V4.i_2).
package V4;

import kotlin.io.FileWalkDirection;

public final class i_2 {
    public static final FileWalkDirection TOP_DOWN = FileWalkDirection.TOP_DOWN;

    private i_2() {
    }
}
