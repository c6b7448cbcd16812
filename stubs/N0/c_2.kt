// Stands for androidx.compose.ui.text.AnnotatedString.Builder (R8 name N0.c_2): d = pushStyle
// (its index), b = append, c = pop(index), e = toAnnotatedString.
package N0

import androidx.compose.ui.text.AnnotatedString

class c_2 {
    private val builder = AnnotatedString.Builder()

    fun d(style: C_2): Int = builder.pushStyle(style.style)

    fun b(text: String) = builder.append(text)

    fun c(index: Int) = builder.pop(index)

    fun e(): f_2 = f_2(builder.toAnnotatedString())
}
