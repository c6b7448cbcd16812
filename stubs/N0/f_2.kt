// Stands for androidx.compose.ui.text.AnnotatedString (R8 name N0.f_2): holds the real one.
package N0

import androidx.compose.ui.text.AnnotatedString

class f_2(@JvmField val text: AnnotatedString)
