// Stands for androidx.compose.foundation.layout.ColumnScope (R8 name z.t_2); a = the column's own
// scope (ColumnScopeInstance, internal to foundation-layout, so taken by its class name), of
// wraps a real ColumnScope.
package z

import androidx.compose.foundation.layout.ColumnScope

interface t_2 : ColumnScope {
    private class Of(scope: ColumnScope) : t_2, ColumnScope by scope

    companion object {
        @JvmField
        val a: t_2 = Of(
            Class.forName("androidx.compose.foundation.layout.ColumnScopeInstance")
                .getField("INSTANCE").get(null) as ColumnScope,
        )

        @JvmStatic
        fun of(scope: ColumnScope): t_2 = scope as? t_2 ?: Of(scope)
    }
}
