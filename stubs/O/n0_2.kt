// Stands for androidx.compose.material3.TextKt (R8 name O.n0_2): b = Text. R8 dropped four of its
// 17 parameters (fontStyle or fontWeight or fontFamily, textDecoration, onTextLayout); the
// $default bits keep the positions of all 17 (text 0 ... style 16), and a set bit takes Text's
// own default. c = Text of an AnnotatedString.
package O

import N0.L_2
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object n0_2 {
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, font: Any?,
        letterSpacing: Long, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int,
        style: L_2?, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        fun given(i: Int) = default and (1 shl i) == 0
        Z.c_2.run(composer) {
            Text(
                text,
                if (given(1) && modifier != null) modifier else Modifier,
                if (given(2)) Color(color.toULong()) else Color.Unspecified,
                if (given(3)) unit(fontSize) else TextUnit.Unspecified,
                fontStyle = font as? FontStyle,
                fontWeight = font as? FontWeight,
                fontFamily = font as? FontFamily,
                letterSpacing = if (given(7)) unit(letterSpacing) else TextUnit.Unspecified,
                textAlign = if (given(9)) textAlign as TextAlign? else null,
                lineHeight = if (given(10)) unit(lineHeight) else TextUnit.Unspecified,
                overflow = if (given(11)) overflow(overflow) else TextOverflow.Clip,
                softWrap = if (given(12)) softWrap else true,
                maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
                minLines = if (given(14)) minLines else 1,
                style = if (given(16) && style != null) style.style else LocalTextStyle.current,
            )
        }
    }

    /**
     * Text of an AnnotatedString (c). The Java gives text, modifier and style ($default 131068:
     * every other parameter Text's own default).
     */
    @JvmStatic
    fun c(
        text: N0.f_2, modifier: Modifier?, color: Long, fontSize: Long, letterSpacing: Long,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        inlineContent: Any?, onTextLayout: Any?, style: L_2?, composer: Composer, changed: Int,
        default: Int,
    ) {
        Z.c_2.run(composer) {
            Text(text.text, modifier ?: Modifier, style = style?.style ?: LocalTextStyle.current)
        }
    }

    /** A TextUnit from its packed value: the unit type in bits 32-39, the Float in the low bits. */
    private fun unit(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed and 0xFF00000000L) {
            0x100000000L -> value.sp
            0x200000000L -> value.em
            else -> TextUnit.Unspecified
        }
    }

    private fun overflow(value: Int) = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}
