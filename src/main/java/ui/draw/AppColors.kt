/*
 * The app's palette as the compiled settings/ui pieces read it: the primary text colour and the
 * accent, each a packed Compose Color value (Color.value as a long), provided by
 * ThemeProvider.Theme through ColorLocals.APP_COLORS for the chosen light or dark scheme.
 */
package ui.draw

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

class AppColors(
    @JvmField val textPrimary: Long,
    @JvmField val accent: Long,
)

object ColorLocals {
    /** Unspecified colours until a theme provides its palette. */
    @JvmField
    val APP_COLORS: ProvidableCompositionLocal<AppColors> =
        staticCompositionLocalOf { AppColors(Color.Unspecified.value.toLong(), Color.Unspecified.value.toLong()) }
}
