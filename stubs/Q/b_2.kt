// Stands for material3's dark colour tokens (R8 name Q.b_2), the colours of darkColorScheme() as
// packed longs, named in the tokens' alphabetical order (a Error ... H TertiaryContainer).
package Q

import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color

object b_2 {
    private val dark = darkColorScheme()
    private fun p(color: Color): Long = color.value.toLong()

    @JvmField val a = p(dark.error)
    @JvmField val b = p(dark.errorContainer)
    @JvmField val c = p(dark.inverseOnSurface)
    @JvmField val d = p(dark.inversePrimary)
    @JvmField val e = p(dark.inverseSurface)
    @JvmField val f = p(dark.onBackground)
    @JvmField val g = p(dark.onError)
    @JvmField val h = p(dark.onErrorContainer)
    @JvmField val i = p(dark.onPrimary)
    @JvmField val j = p(dark.onPrimaryContainer)
    @JvmField val k = p(dark.onSecondary)
    @JvmField val l = p(dark.onSecondaryContainer)
    @JvmField val m = p(dark.onSurface)
    @JvmField val n = p(dark.onSurfaceVariant)
    @JvmField val o = p(dark.onTertiary)
    @JvmField val p = p(dark.onTertiaryContainer)
    @JvmField val q = p(dark.outline)
    @JvmField val r = p(dark.outlineVariant)
    @JvmField val s = p(dark.primary)
    @JvmField val t = p(dark.primaryContainer)
    @JvmField val u = p(dark.scrim)
    @JvmField val v = p(dark.secondary)
    @JvmField val w = p(dark.secondaryContainer)
    @JvmField val x = p(dark.surface)
    @JvmField val y = p(dark.surfaceBright)
    @JvmField val z = p(dark.surfaceContainer)
    @JvmField val A = p(dark.surfaceContainerHigh)
    @JvmField val B = p(dark.surfaceContainerHighest)
    @JvmField val C = p(dark.surfaceContainerLow)
    @JvmField val D = p(dark.surfaceContainerLowest)
    @JvmField val E = p(dark.surfaceDim)
    @JvmField val F = p(dark.surfaceVariant)
    @JvmField val G = p(dark.tertiary)
    @JvmField val H = p(dark.tertiaryContainer)
}
