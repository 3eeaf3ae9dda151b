/*
 * The Compose layout calls of the compiled Java pieces in settings/ui, in forms Java can call:
 * Updater.set and SkippableUpdater are value classes in the runtime, whose members Java cannot
 * name, and Arrangement.spacedBy takes a Dp. LayoutKt.materializerOf (Java, since the node type
 * is only open to Java) completes the node sequence those pieces emit, the one Compose's inline
 * Layout emits: create or reuse the node, set its measure policy and locals, set its modifier,
 * then the children.
 */
package ui.draw

import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp

/** Runtime's Updater(composer).set(value, block) for the node of type T being emitted. */
object Updater {
    @JvmStatic
    fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) {
        androidx.compose.runtime.Updater<T>(composer).set(value, block)
    }
}

/** The node's updater handed to the modifier materializer, as SkippableUpdater(composer). */
class SkippableUpdater(@JvmField val composer: Composer)

/** Foundation's Arrangement where the Java pieces pass a Dp as its float. */
object Arrangement {
    interface HorizontalOrVertical : androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical

    private class Spaced(spacing: androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical) :
        HorizontalOrVertical, androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical by spacing

    fun spacedBy(space: Float): HorizontalOrVertical =
        Spaced(androidx.compose.foundation.layout.Arrangement.spacedBy(space.dp))
}
