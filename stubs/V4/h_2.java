// Stands for kotlin.io.FileTreeWalk (R8 name V4.h_2): the files under start, start included, in the
// given direction. The R8 constructor's middle argument (its default mask) is not used.
package V4;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.sequences.Sequence;

public final class h_2 implements Sequence<File> {
    private final Sequence<File> walk;

    public h_2(File start, int mask, FileWalkDirection direction) {
        this.walk = FilesKt.walk(start, direction);
    }

    @Override
    public Iterator<File> iterator() {
        return walk.iterator();
    }
}
