/*
 * The modifier materializer of the inline layouts the compiled settings/ui pieces emit: invoked
 * with the node's SkippableUpdater, it sets the node's modifier, materialized in the current
 * composition, as Compose's Layout does.
 */
package ui.draw;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class LayoutKt {
    private LayoutKt() {
    }

    public static Function3<SkippableUpdater, Composer, Integer, Unit> materializerOf(Modifier modifier) {
        return (updater, composer, changed) -> {
            Composer nodeComposer = updater.composer;
            Modifier materialized = ComposedModifierKt.materializeModifier(nodeComposer, modifier);
            nodeComposer.startReplaceGroup(509942095);
            Updater.set(nodeComposer, materialized, ComposeUiNode.Companion.getSetModifier());
            nodeComposer.endReplaceGroup();
            return Unit.INSTANCE;
        };
    }
}
