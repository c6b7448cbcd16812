// Stands for androidx.compose.foundation.layout.RowScope (R8 name z.P_2); of wraps a real RowScope.
package z

import androidx.compose.foundation.layout.RowScope

interface P_2 : RowScope {
    private class Of(scope: RowScope) : P_2, RowScope by scope

    companion object {
        @JvmStatic
        fun of(scope: RowScope): P_2 = scope as? P_2 ?: Of(scope)
    }
}
