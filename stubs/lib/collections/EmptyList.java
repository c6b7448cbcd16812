// Stands for kotlin.collections.EmptyList under an invented readable name (lib.collections):
// INSTANCE = emptyList().
package lib.collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class EmptyList {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyList() {
    }
}
