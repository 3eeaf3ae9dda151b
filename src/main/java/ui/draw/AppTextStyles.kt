/*
 * The app's text styles as the compiled settings/ui pieces read them, provided by
 * ThemeProvider.Theme through TextStyleLocals.STYLES.
 */
package ui.draw

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

class AppTextStyles(@JvmField val bodyStyle: TextStyle)

object TextStyleLocals {
    @JvmField
    val STYLES: ProvidableCompositionLocal<AppTextStyles> = staticCompositionLocalOf { AppTextStyles(TextStyle.Default) }
}
