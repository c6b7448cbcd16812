// Stands for androidx.compose.foundation.layout.Arrangement (R8 name z.j_2): a = Start, c = Top.
package z

import androidx.compose.foundation.layout.Arrangement

object j_2 {
    @JvmField val a = b_2(Arrangement.Start)

    @JvmField val c: Arrangement.Vertical = Arrangement.Top
}
