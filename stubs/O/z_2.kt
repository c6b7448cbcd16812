// Stands for androidx.compose.material3.ColorScheme (R8 name O.z_2): holds the real scheme; made
// from its 36 colours (packed, in the constructor's order) or read from LocalColorScheme; n =
// background.
package O

import androidx.compose.material3.ColorScheme
import k0.p_2.Companion.real

class z_2(@JvmField val scheme: ColorScheme) {
    @JvmField val n = scheme.background.value.toLong()

    constructor(
        primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long,
        inversePrimary: Long, secondary: Long, onSecondary: Long, secondaryContainer: Long,
        onSecondaryContainer: Long, tertiary: Long, onTertiary: Long, tertiaryContainer: Long,
        onTertiaryContainer: Long, background: Long, onBackground: Long, surface: Long,
        onSurface: Long, surfaceVariant: Long, onSurfaceVariant: Long, surfaceTint: Long,
        inverseSurface: Long, inverseOnSurface: Long, error: Long, onError: Long,
        errorContainer: Long, onErrorContainer: Long, outline: Long, outlineVariant: Long,
        scrim: Long, surfaceBright: Long, surfaceDim: Long, surfaceContainer: Long,
        surfaceContainerHigh: Long, surfaceContainerHighest: Long, surfaceContainerLow: Long,
        surfaceContainerLowest: Long,
    ) : this(
        ColorScheme(
            real(primary), real(onPrimary), real(primaryContainer), real(onPrimaryContainer),
            real(inversePrimary), real(secondary), real(onSecondary), real(secondaryContainer),
            real(onSecondaryContainer), real(tertiary), real(onTertiary), real(tertiaryContainer),
            real(onTertiaryContainer), real(background), real(onBackground), real(surface),
            real(onSurface), real(surfaceVariant), real(onSurfaceVariant), real(surfaceTint),
            real(inverseSurface), real(inverseOnSurface), real(error), real(onError),
            real(errorContainer), real(onErrorContainer), real(outline), real(outlineVariant),
            real(scrim), real(surfaceBright), real(surfaceDim), real(surfaceContainer),
            real(surfaceContainerHigh), real(surfaceContainerHighest), real(surfaceContainerLow),
            real(surfaceContainerLowest),
        ),
    )
}
