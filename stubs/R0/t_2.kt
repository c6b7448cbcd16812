// Stands for androidx.compose.ui.text.font.FontWeight (R8 name R0.t_2): holds the real weight;
// c = W400 and e = W700 (the two fonts of SharingUi's family), q = Normal (its text styles),
// I = Bold (taken for the login banner's text; the name does not tell).
package R0

import androidx.compose.ui.text.font.FontWeight

class t_2(@JvmField val weight: FontWeight) {
    companion object {
        @JvmField val c = t_2(FontWeight.W400)
        @JvmField val e = t_2(FontWeight.W700)
        @JvmField val q = t_2(FontWeight.Normal)
        @JvmField val I = t_2(FontWeight.Bold)
    }
}
