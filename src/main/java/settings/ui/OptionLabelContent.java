/*
 * Draws one of five small settings pieces, chosen by index and driven by one string value. Indexes
 * 0 and 3 lay out a row of two option labels separated by " / " and highlight the option that
 * matches value: "ru" and "en" for index 0, "light" and "dark" for index 3. Index 1 and the
 * default index draw a Switch that is on when value is "en" or "dark" respectively. Index 2 shows
 * the value itself as text. Every branch first checks the change flags and skips its group when
 * the composer allows it.
 */
package settings.ui;

import store.vpnvendor.vpnclient.R;
import ui.draw.AppColors;
import ui.draw.ColorLocals;

import androidx.compose.material3.SwitchKt;
import ui.draw.TextKt;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import ui.draw.SkippableUpdater;
import ui.draw.Updater;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import ui.draw.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;

import androidx.compose.ui.text.font.FontWeight;

import kotlin.jvm.internal.Intrinsics;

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

    public OptionLabelContent(String value, int index) {
        this.index = index;
        this.value = value;
    }

    /**
     * rawComposer must be a Composer and changedFlags a Number of change flags. Every branch
     * returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object rawComposer, Object changedFlags) {
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Children sit in a row laid out with Arrangement.Start and are centred
                    // vertically.
                    Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
                    composer.startReplaceGroup(693286680);
                    Modifier.Companion companion = Modifier.Companion;
                    MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composer, 0);
                    composer.startReplaceGroup(-1323940314);
                    int compositeKeyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap currentCompositionLocalScope = composer.getCurrentCompositionLocalMap();
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    Function3 materialized = LayoutKt.materializerOf(companion);
                    // Emitting needs an Applier; otherwise invalidApplier is called, and the
                    // throw null stops control from reaching createNode.
                    if (!(composer.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    // A new node is created on first composition; on recomposition the existing
                    // node is reused and the setters below update it.
                    if (composer.getInserting()) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    Updater.set(composer, rowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater.set(composer, currentCompositionLocalScope, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Function2 setBlock = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    // The key hash is rewritten only for a new node or when the remembered value
                    // no longer equals compoundKeyHash.
                    if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                        composer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                        composer.apply(Integer.valueOf(compositeKeyHash), setBlock);
                    }
                    // Everything until endNode becomes a child of the row, in this order: first
                    // option, separator, second option.
                    materialized.invoke(new SkippableUpdater(composer), composer, Integer.valueOf(0));
                    composer.startReplaceGroup(2058660585);
                    String ruLabel = StringResources_androidKt.stringResource(R.string.lang_ru, composer, 0);
                    long ruColor;
                    // The selected option is drawn in the accent colour and bold.
                    if (Intrinsics.areEqual(this.value, "ru")) {
                        // Each branch opens a replace group with its own key, so switching between
                        // accent and plain colour replaces the group's slots instead of reusing
                        // the other branch's. The single endReplaceGroup after the if closes
                        // whichever group was opened.
                        composer.startReplaceGroup(-1120780944);
                        ruColor = ((AppColors) composer.consume(ColorLocals.APP_COLORS)).accent;
                    } else {
                        composer.startReplaceGroup(-1120779687);
                        ruColor = ((AppColors) composer.consume(ColorLocals.APP_COLORS)).textPrimary;
                    }
                    composer.endReplaceGroup();
                    // Example: value "ru" gives this label accent and BOLD and the second one
                    // textPrimary and NORMAL; value "en" gives the reverse. The weight test
                    // repeats the colour test, so both must use the same code or colour and weight
                    // will disagree.
                    TextKt.Text(ruLabel, null, ruColor, 0L, null, Intrinsics.areEqual(this.value, "ru") ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131034);
                    // Looked up once and reused for the separator and the second option's colour.
                    CompositionLocal appColors = ColorLocals.APP_COLORS;
                    // The separator is always textPrimary at the default weight, whatever value
                    // holds.
                    TextKt.Text(" / ", null, ((AppColors) composer.consume(appColors)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
                    String enLabel = StringResources_androidKt.stringResource(R.string.lang_en, composer, 0);
                    long enColor;
                    // Tested on its own, separately from the "ru" check; at most one label is
                    // highlighted because value cannot equal both codes.
                    if (Intrinsics.areEqual(this.value, "en")) {
                        composer.startReplaceGroup(-1120765488);
                        enColor = ((AppColors) composer.consume(appColors)).accent;
                    } else {
                        composer.startReplaceGroup(-1120764231);
                        enColor = ((AppColors) composer.consume(appColors)).textPrimary;
                    }
                    composer.endReplaceGroup();
                    TextKt.Text(enLabel, null, enColor, 0L, null, Intrinsics.areEqual(this.value, "en") ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131034);
                    // Ends the row; it must come after the second option so every label stays
                    // inside it.
                    composer.endReplaceGroup();
                    composer.endNode();
                    composer.endReplaceGroup();
                    composer.endReplaceGroup();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) rawComposer;
                // The same skip rule written as its negation: draw unless flags & 3 is 2 and the
                // composer is skipping.
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // On only for "en"; "ru" or any other value shows it off.
                    SwitchKt.Switch(Intrinsics.areEqual(this.value, "en"), null, null, null, false, null, null, composer, 48, 124);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Shows value exactly as given, with default colour and style.
                    TextKt.Text(this.value, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same row layout as index 0, with the codes "light" and "dark" in place of
                    // the language codes.
                    Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
                    composer.startReplaceGroup(693286680);
                    Modifier.Companion companion = Modifier.Companion;
                    MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composer, 0);
                    composer.startReplaceGroup(-1323940314);
                    int compositeKeyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap currentCompositionLocalScope = composer.getCurrentCompositionLocalMap();
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    Function3 materialized = LayoutKt.materializerOf(companion);
                    if (!(composer.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    Updater.set(composer, rowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater.set(composer, currentCompositionLocalScope, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Function2 setBlock = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                        composer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                        composer.apply(Integer.valueOf(compositeKeyHash), setBlock);
                    }
                    materialized.invoke(new SkippableUpdater(composer), composer, Integer.valueOf(0));
                    composer.startReplaceGroup(2058660585);
                    String lightLabel = StringResources_androidKt.stringResource(R.string.theme_light, composer, 0);
                    long lightColor;
                    if (Intrinsics.areEqual(this.value, "light")) {
                        // Distinct group keys per branch, for the same reason as in the language
                        // row.
                        composer.startReplaceGroup(-859029911);
                        lightColor = ((AppColors) composer.consume(ColorLocals.APP_COLORS)).accent;
                    } else {
                        composer.startReplaceGroup(-859028654);
                        lightColor = ((AppColors) composer.consume(ColorLocals.APP_COLORS)).textPrimary;
                    }
                    composer.endReplaceGroup();
                    // Example: value "dark" leaves this label textPrimary and NORMAL and
                    // highlights the second one instead.
                    TextKt.Text(lightLabel, null, lightColor, 0L, null, Intrinsics.areEqual(this.value, "light") ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131034);
                    CompositionLocal appColors = ColorLocals.APP_COLORS;
                    // Separator drawn exactly as in the language row.
                    TextKt.Text(" / ", null, ((AppColors) composer.consume(appColors)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
                    String darkLabel = StringResources_androidKt.stringResource(R.string.theme_dark, composer, 0);
                    long darkColor;
                    if (Intrinsics.areEqual(this.value, "dark")) {
                        composer.startReplaceGroup(-859014519);
                        darkColor = ((AppColors) composer.consume(appColors)).accent;
                    } else {
                        composer.startReplaceGroup(-859013262);
                        darkColor = ((AppColors) composer.consume(appColors)).textPrimary;
                    }
                    composer.endReplaceGroup();
                    TextKt.Text(darkLabel, null, darkColor, 0L, null, Intrinsics.areEqual(this.value, "dark") ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131034);
                    // Closes the row after its second option.
                    composer.endReplaceGroup();
                    composer.endNode();
                    composer.endReplaceGroup();
                    composer.endReplaceGroup();
                }
                return Unit.INSTANCE;
            }
            // Reached for index 4 and any other index not listed above.
            default: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // On exactly when value is "dark"; "light" or an unrecognised value shows it
                    // off.
                    SwitchKt.Switch(Intrinsics.areEqual(this.value, "dark"), null, null, null, false, null, null, composer, 48, 124);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
