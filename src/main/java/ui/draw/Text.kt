/*
 * Material3's Text in a form the compiled Java pieces in settings/ui can call. Material3's own
 * Text takes Color, TextUnit, FontStyle, TextAlign and TextOverflow, value classes whose JVM method
 * name is mangled, so Java cannot name it. This one keeps Material3's parameter order and defaults
 * and takes those values in their JVM form: packed longs (Color.value, TextUnit's packed value),
 * the boxed FontStyle and TextAlign or null, and TextOverflow's number; it forwards to Material3.
 */
package ui.draw

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Long = Color.Unspecified.value.toLong(),
    fontSize: Long = 0L,
    fontStyle: Any? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: Long = 0L,
    textDecoration: TextDecoration? = null,
    textAlign: Any? = null,
    lineHeight: Long = 0L,
    overflow: Int = 1,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current,
) {
    androidx.compose.material3.Text(
        text = text, modifier = modifier, color = Color(color.toULong()), fontSize = textUnit(fontSize),
        fontStyle = fontStyle as FontStyle?, fontWeight = fontWeight, fontFamily = fontFamily,
        letterSpacing = textUnit(letterSpacing), textDecoration = textDecoration, textAlign = textAlign as TextAlign?,
        lineHeight = textUnit(lineHeight),
        overflow = when (overflow) {
            2 -> TextOverflow.Ellipsis
            3 -> TextOverflow.Visible
            else -> TextOverflow.Clip
        },
        softWrap = softWrap, maxLines = maxLines, minLines = minLines, onTextLayout = onTextLayout, style = style,
    )
}

/** TextUnit's packing: the unit type in the high 32 bits (1 sp, 2 em, 0 unspecified), the value's float bits below. */
private fun textUnit(packed: Long): TextUnit = when (packed ushr 32) {
    1L -> Float.fromBits(packed.toInt()).sp
    2L -> Float.fromBits(packed.toInt()).em
    else -> TextUnit.Unspecified
}
