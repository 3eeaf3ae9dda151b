/*
 * Builds, on invoke, a column holding a label and a text field under the given Composer, in one of
 * two fixed variants picked by index. Index 0 uses one string resource and the TENTH
 * DisconnectReason constant; every other index uses a second resource and ELEVENTH. The field
 * shows the stored text and reports edits through onValueChange. Both branches follow the same
 * node sequence: measure policy, create or reuse the node, node setters, children, then end of
 * layout.
 */
package settings.ui;

import ui.draw.AppColors;
import ui.draw.AppTextStyles;
import ui.draw.ColorLocals;
import ui.draw.TextField;
import ui.draw.Text;
import ui.draw.TextStyleLocals;

import runtime.Applier;
import runtime.Composer;
import runtime.CompositionLocalMap;
import runtime.LayoutContent;
import runtime.Updater;

import ui.core.Alignments;
import ui.core.Modifier;
import ui.core.ModifierCompanion;

import measure.Materializer;
import measure.MeasurePolicy;

import node.ComposeUiNode;
import node.NodeConstructor;
import node.SetBlock;

import functions.Function1;
import functions.Function2;

import composable.ComposableFunction;

import app.compat.BooleanHashMixer;
import app.util.functional.Unit;

import res.StringResources;

import support.HashMixer;

import layout.Arrangement;
import layout.ColumnHelper;
import layout.LayoutDefaults;
import layout.Spacing;

import intrinsics.Intrinsics;

public final class ListItemContent implements Function2 {
    /**
     * 0 chooses the first variant; any other value chooses the second.
     */
    public final int index;

    /**
     * Value shown by the text field. It is final, so new text only appears once the caller builds
     * a new instance with it.
     */
    public final String text;
    /**
     * Receives each edit from the text field; this class never stores the edited value itself.
     */
    public final Function1 onValueChange;

    public ListItemContent(int index, Function1 function1, String str) {
        this.index = index;
        this.text = str;
        this.onValueChange = function1;
    }

    /**
     * obj must be a Composer and obj2 a Number of change flags. When flags & 3 equals 2 and the
     * composer is skipping, the whole column is skipped. Both branches break to the end, so the
     * result is always Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        ModifierCompanion companion = ModifierCompanion.INSTANCE;
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LayoutDefaults layoutDefaults = Arrangement.DEFAULT;
                    // Children are spaced by Spacing(12) and centred horizontally by the measure
                    // policy built from it.
                    Spacing spacing = new Spacing(12);
                    composer.startReplaceGroup(-483455358);
                    MeasurePolicy columnMeasurePolicy = ColumnHelper.measurePolicy(spacing, Alignments.CenterHorizontally, composer);
                    composer.startReplaceGroup(-1323940314);
                    int compositeKeyHash = composer.compoundKeyHash;
                    CompositionLocalMap currentCompositionLocalScope = composer.currentCompositionLocalScope();
                    NodeConstructor nodeConstructor = ComposeUiNode.CONSTRUCTOR;
                    ComposableFunction materialized = Materializer.materializerOf(companion);
                    // The node can only be emitted through an Applier. Otherwise composablesError
                    // is called, and the throw null keeps control from reaching createNode even if
                    // that call returns.
                    if (!(composer.applier instanceof Applier)) {
                        Updater.composablesError();
                        throw null;
                    }
                    composer.validateNodeExpected();
                    // On first composition a new node is created. On recomposition the node
                    // already at this position is reused, so the setters below act on it.
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    // The measure policy and local map setters run on every pass, unlike the key
                    // hash below.
                    Updater.set(composer, ComposeUiNode.SET_MEASURE_POLICY, columnMeasurePolicy);
                    Updater.set(composer, ComposeUiNode.SET_COMPOSITION_LOCAL_MAP, currentCompositionLocalScope);
                    SetBlock setBlock = ComposeUiNode.SET_COMPOSITE_KEY_HASH;
                    // The key hash is written only when the node is new or the remembered value
                    // differs from compoundKeyHash. Example: remembered 42 with hash 42 skips the
                    // write; remembered 42 with hash 57 rewrites it.
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                        BooleanHashMixer.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setBlock);
                    }
                    // Starts the node's children; every emission until endLayout goes into this
                    // column in order, label first, then field.
                    HashMixer.layout(0, materialized, new LayoutContent(composer), composer, 2058660585);
                    Text.Text(StringResources.stringResource(2131755072, composer), null, ((AppColors) composer.consume(ColorLocals.APP_COLORS)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTextStyles) composer.consume(TextStyleLocals.STYLES)).bodyStyle, composer, 0, 0, 65530);
                    // The modifier built from the companion and 1.0F is given only to the text
                    // field; the label gets none.
                    Modifier c2 = androidx.compose.foundation.layout.c_2.c(companion, 1.0F);
                    String str = this.text;
                    TextField.TextField(str, this.onValueChange, c2, false, false, null, DisconnectReason.TENTH, null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 1573248, 12582912, 0);
                    // Must stay after the last child, so no later emission lands inside this
                    // column.
                    HashMixer.endLayout(composer, false, true, false, false);
                }
                break;
            }
            // Mirrors case 0 except for the string resource and the ELEVENTH constant, so a change
            // to one branch usually needs the same change in the other.
            default: {
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.skipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    LayoutDefaults layoutDefaults2 = Arrangement.DEFAULT;
                    Spacing spacing2 = new Spacing(12);
                    composer2.startReplaceGroup(-483455358);
                    MeasurePolicy columnMeasurePolicy2 = ColumnHelper.measurePolicy(spacing2, Alignments.CenterHorizontally, composer2);
                    composer2.startReplaceGroup(-1323940314);
                    int compositeKeyHash2 = composer2.compoundKeyHash;
                    CompositionLocalMap currentCompositionLocalScope2 = composer2.currentCompositionLocalScope();
                    NodeConstructor nodeConstructor2 = ComposeUiNode.CONSTRUCTOR;
                    ComposableFunction materialized2 = Materializer.materializerOf(companion);
                    if (!(composer2.applier instanceof Applier)) {
                        Updater.composablesError();
                        throw null;
                    }
                    composer2.validateNodeExpected();
                    if (composer2.inserting) {
                        composer2.createNode(nodeConstructor2);
                    } else {
                        composer2.useNode();
                    }
                    Updater.set(composer2, ComposeUiNode.SET_MEASURE_POLICY, columnMeasurePolicy2);
                    Updater.set(composer2, ComposeUiNode.SET_COMPOSITION_LOCAL_MAP, currentCompositionLocalScope2);
                    SetBlock setBlock2 = ComposeUiNode.SET_COMPOSITE_KEY_HASH;
                    if (composer2.inserting || !Intrinsics.areEqual(composer2.rememberedValue(), Integer.valueOf(compositeKeyHash2))) {
                        BooleanHashMixer.updateCompositeKeyHash(compositeKeyHash2, composer2, compositeKeyHash2, setBlock2);
                    }
                    HashMixer.layout(0, materialized2, new LayoutContent(composer2), composer2, 2058660585);
                    Text.Text(StringResources.stringResource(2131755075, composer2), null, ((AppColors) composer2.consume(ColorLocals.APP_COLORS)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTextStyles) composer2.consume(TextStyleLocals.STYLES)).bodyStyle, composer2, 0, 0, 65530);
                    Modifier c3 = androidx.compose.foundation.layout.c_2.c(companion, 1.0F);
                    String str2 = this.text;
                    TextField.TextField(str2, this.onValueChange, c3, false, false, null, DisconnectReason.ELEVENTH, null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer2, 1573248, 12582912, 0);
                    HashMixer.endLayout(composer2, false, true, false, false);
                }
                break;
            }
        }
        return unit;
    }
}
