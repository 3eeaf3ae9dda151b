/*
 * Draws one of five small settings pieces, chosen by index and driven by one string value. Indexes
 * 0 and 3 lay out a row of two option labels separated by " / " and highlight the option that
 * matches value: "ru" and "en" for index 0, "light" and "dark" for index 3. Index 1 and the
 * default index draw a Switch that is on when value is "en" or "dark" respectively. Index 2 shows
 * the value itself as text. Every branch first checks the change flags and skips its group when
 * the composer allows it.
 */
package settings.ui;

import ui.draw.AppColors;
import ui.draw.ColorLocals;
import ui.draw.Switch;
import ui.draw.Text;

import runtime.Applier;
import runtime.Composer;
import runtime.CompositionLocal;
import runtime.CompositionLocalMap;
import runtime.LayoutContent;
import runtime.Updater;

import ui.core.Alignments;
import ui.core.ModifierCompanion;
import ui.core.VerticalAlignment;

import measure.Materializer;
import measure.MeasurePolicy;

import node.ComposeUiNode;
import node.NodeConstructor;
import node.SetBlock;

import functions.Function2;

import composable.ComposableFunction;

import app.compat.BooleanHashMixer;
import app.util.functional.Unit;

import res.StringResources;

import support.HashMixer;

import layout.Arrangement;
import layout.RowHelper;

import text.FontWeights;

import intrinsics.Intrinsics;

public final class OptionLabelContent implements Function2 {
    /**
     * 0 and 3 are the option rows, 2 is plain text, and 1 or any other value, including negatives,
     * is a switch.
     */
    public final int index;
    /**
     * Compared for equality with fixed codes; a value that matches none of them leaves both
     * options plain and the switch off.
     */
    public final String value;

    public OptionLabelContent(String str, int index) {
        this.index = index;
        this.value = str;
    }

    /**
     * obj must be a Composer and obj2 a Number of change flags. Every branch returns
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Children sit in a row laid out with Arrangement.DEFAULT and are centred
                    // vertically.
                    VerticalAlignment verticalAlignment = Alignments.CenterVertically;
                    composer.startReplaceGroup(693286680);
                    ModifierCompanion companion = ModifierCompanion.INSTANCE;
                    MeasurePolicy rowMeasurePolicy = RowHelper.measurePolicy(Arrangement.DEFAULT, verticalAlignment, composer);
                    composer.startReplaceGroup(-1323940314);
                    int compositeKeyHash = composer.compoundKeyHash;
                    CompositionLocalMap currentCompositionLocalScope = composer.currentCompositionLocalScope();
                    NodeConstructor nodeConstructor = ComposeUiNode.CONSTRUCTOR;
                    ComposableFunction materialized = Materializer.materializerOf(companion);
                    // Emitting needs an Applier; otherwise composablesError is called, and the
                    // throw null stops control from reaching createNode.
                    if (!(composer.applier instanceof Applier)) {
                        Updater.composablesError();
                        throw null;
                    }
                    composer.validateNodeExpected();
                    // A new node is created on first composition; on recomposition the existing
                    // node is reused and the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    Updater.set(composer, ComposeUiNode.SET_MEASURE_POLICY, rowMeasurePolicy);
                    Updater.set(composer, ComposeUiNode.SET_COMPOSITION_LOCAL_MAP, currentCompositionLocalScope);
                    SetBlock setBlock = ComposeUiNode.SET_COMPOSITE_KEY_HASH;
                    // The key hash is rewritten only for a new node or when the remembered value
                    // no longer equals compoundKeyHash.
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                        BooleanHashMixer.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setBlock);
                    }
                    // Everything until endLayout becomes a child of the row, in this order: first
                    // option, separator, second option.
                    HashMixer.layout(0, materialized, new LayoutContent(composer), composer, 2058660585);
                    String stringResource = StringResources.stringResource(2131755094, composer);
                    String str = this.value;
                    long color;
                    // The selected option is drawn in the accent colour and bold.
                    if (Intrinsics.areEqual(str, "ru")) {
                        // Each branch opens a replace group with its own key, so switching between
                        // accent and plain colour replaces the group's slots instead of reusing
                        // the other branch's. The single endReplaceGroup after the if closes
                        // whichever group was opened.
                        composer.startReplaceGroup(-1120780944);
                        color = ((AppColors) composer.consume(ColorLocals.APP_COLORS)).accent;
                    } else {
                        composer.startReplaceGroup(-1120779687);
                        color = ((AppColors) composer.consume(ColorLocals.APP_COLORS)).textPrimary;
                    }
                    composer.endReplaceGroup(false);
                    // Example: value "ru" gives this label accent and BOLD and the second one
                    // textPrimary and NORMAL; value "en" gives the reverse. The weight test
                    // repeats the colour test, so both must use the same code or colour and weight
                    // will disagree.
                    Text.Text(stringResource, null, color, 0L, null, Intrinsics.areEqual(str, "ru") ? FontWeights.BOLD : FontWeights.NORMAL, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131034);
                    // Looked up once and reused for the separator and the second option's colour.
                    CompositionLocal appColors = ColorLocals.APP_COLORS;
                    // The separator is always textPrimary at the default weight, whatever value
                    // holds.
                    Text.Text(" / ", null, ((AppColors) composer.consume(appColors)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
                    String stringResource2 = StringResources.stringResource(2131755093, composer);
                    long color2;
                    // Tested on its own, separately from the "ru" check; at most one label is
                    // highlighted because value cannot equal both codes.
                    if (Intrinsics.areEqual(str, "en")) {
                        composer.startReplaceGroup(-1120765488);
                        color2 = ((AppColors) composer.consume(appColors)).accent;
                    } else {
                        composer.startReplaceGroup(-1120764231);
                        color2 = ((AppColors) composer.consume(appColors)).textPrimary;
                    }
                    composer.endReplaceGroup(false);
                    Text.Text(stringResource2, null, color2, 0L, null, Intrinsics.areEqual(str, "en") ? FontWeights.BOLD : FontWeights.NORMAL, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131034);
                    // Ends the row; it must come after the second option so every label stays
                    // inside it.
                    HashMixer.endLayout(composer, false, true, false, false);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = (Composer) obj;
                // The same skip rule written as its negation: draw unless flags & 3 is 2 and the
                // composer is skipping.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.skipping()) {
                    // On only for "en"; "ru" or any other value shows it off.
                    Switch.Switch(Intrinsics.areEqual(this.value, "en"), null, null, false, null, null, composer2, 48);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.skipping()) {
                    // Shows value exactly as given, with default colour and style.
                    Text.Text(this.value, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.skipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    // Same row layout as index 0, with the codes "light" and "dark" in place of
                    // the language codes.
                    VerticalAlignment verticalAlignment2 = Alignments.CenterVertically;
                    composer4.startReplaceGroup(693286680);
                    ModifierCompanion companion2 = ModifierCompanion.INSTANCE;
                    MeasurePolicy rowMeasurePolicy2 = RowHelper.measurePolicy(Arrangement.DEFAULT, verticalAlignment2, composer4);
                    composer4.startReplaceGroup(-1323940314);
                    int compositeKeyHash2 = composer4.compoundKeyHash;
                    CompositionLocalMap currentCompositionLocalScope2 = composer4.currentCompositionLocalScope();
                    NodeConstructor nodeConstructor2 = ComposeUiNode.CONSTRUCTOR;
                    ComposableFunction materialized2 = Materializer.materializerOf(companion2);
                    if (!(composer4.applier instanceof Applier)) {
                        Updater.composablesError();
                        throw null;
                    }
                    composer4.validateNodeExpected();
                    if (composer4.inserting) {
                        composer4.createNode(nodeConstructor2);
                    } else {
                        composer4.useNode();
                    }
                    Updater.set(composer4, ComposeUiNode.SET_MEASURE_POLICY, rowMeasurePolicy2);
                    Updater.set(composer4, ComposeUiNode.SET_COMPOSITION_LOCAL_MAP, currentCompositionLocalScope2);
                    SetBlock setBlock2 = ComposeUiNode.SET_COMPOSITE_KEY_HASH;
                    if (composer4.inserting || !Intrinsics.areEqual(composer4.rememberedValue(), Integer.valueOf(compositeKeyHash2))) {
                        BooleanHashMixer.updateCompositeKeyHash(compositeKeyHash2, composer4, compositeKeyHash2, setBlock2);
                    }
                    HashMixer.layout(0, materialized2, new LayoutContent(composer4), composer4, 2058660585);
                    String stringResource3 = StringResources.stringResource(2131755393, composer4);
                    String str2 = this.value;
                    long color3;
                    if (Intrinsics.areEqual(str2, "light")) {
                        // Distinct group keys per branch, for the same reason as in the language
                        // row.
                        composer4.startReplaceGroup(-859029911);
                        color3 = ((AppColors) composer4.consume(ColorLocals.APP_COLORS)).accent;
                    } else {
                        composer4.startReplaceGroup(-859028654);
                        color3 = ((AppColors) composer4.consume(ColorLocals.APP_COLORS)).textPrimary;
                    }
                    composer4.endReplaceGroup(false);
                    // Example: value "dark" leaves this label textPrimary and NORMAL and
                    // highlights the second one instead.
                    Text.Text(stringResource3, null, color3, 0L, null, Intrinsics.areEqual(str2, "light") ? FontWeights.BOLD : FontWeights.NORMAL, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131034);
                    CompositionLocal appColors2 = ColorLocals.APP_COLORS;
                    // Separator drawn exactly as in the language row.
                    Text.Text(" / ", null, ((AppColors) composer4.consume(appColors2)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 6, 0, 131066);
                    String stringResource4 = StringResources.stringResource(2131755392, composer4);
                    long color4;
                    if (Intrinsics.areEqual(str2, "dark")) {
                        composer4.startReplaceGroup(-859014519);
                        color4 = ((AppColors) composer4.consume(appColors2)).accent;
                    } else {
                        composer4.startReplaceGroup(-859013262);
                        color4 = ((AppColors) composer4.consume(appColors2)).textPrimary;
                    }
                    composer4.endReplaceGroup(false);
                    Text.Text(stringResource4, null, color4, 0L, null, Intrinsics.areEqual(str2, "dark") ? FontWeights.BOLD : FontWeights.NORMAL, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131034);
                    // Closes the row after its second option.
                    HashMixer.endLayout(composer4, false, true, false, false);
                }
                return Unit.INSTANCE;
            }
            // Reached for index 4 and any other index not listed above.
            default: {
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.skipping()) {
                    // On exactly when value is "dark"; "light" or an unrecognised value shows it
                    // off.
                    Switch.Switch(Intrinsics.areEqual(this.value, "dark"), null, null, false, null, null, composer5, 48);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
