/*
 * The app's theme: Material3's light or dark colour scheme, as AppContentLambda picks it from the
 * saved theme, with the app's palette (ColorLocals) and text styles (TextStyleLocals) taken from
 * that scheme, around a background surface that holds the content.
 */
package app.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import ui.draw.AppColors
import ui.draw.AppTextStyles
import ui.draw.ColorLocals
import ui.draw.TextStyleLocals

object ThemeProvider {
    @JvmStatic
    @Composable
    fun Theme(darkTheme: Boolean, content: @Composable () -> Unit) {
        val scheme = if (darkTheme) darkColorScheme() else lightColorScheme()
        MaterialTheme(colorScheme = scheme) {
            CompositionLocalProvider(
                ColorLocals.APP_COLORS provides AppColors(scheme.onSurface.value.toLong(), scheme.primary.value.toLong()),
                TextStyleLocals.STYLES provides AppTextStyles(MaterialTheme.typography.bodyLarge),
            ) {
                Surface(modifier = Modifier.fillMaxSize(), color = scheme.background, content = content)
            }
        }
    }
}
