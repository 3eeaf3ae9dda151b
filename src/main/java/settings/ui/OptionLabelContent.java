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
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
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
                    String stringResource = StringResources_androidKt.stringResource(2131755094, composer, 0);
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
                    composer.endReplaceGroup();
                    // Example: value "ru" gives this label accent and BOLD and the second one
                    // textPrimary and NORMAL; value "en" gives the reverse. The weight test
                    // repeats the colour test, so both must use the same code or colour and weight
                    // will disagree.
                    TextKt.Text(stringResource, null, color, 0L, null, Intrinsics.areEqual(str, "ru") ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131034);
                    // Looked up once and reused for the separator and the second option's colour.
                    CompositionLocal appColors = ColorLocals.APP_COLORS;
                    // The separator is always textPrimary at the default weight, whatever value
                    // holds.
                    TextKt.Text(" / ", null, ((AppColors) composer.consume(appColors)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
                    String stringResource2 = StringResources_androidKt.stringResource(2131755093, composer, 0);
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
                    composer.endReplaceGroup();
                    TextKt.Text(stringResource2, null, color2, 0L, null, Intrinsics.areEqual(str, "en") ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131034);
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
                Composer composer2 = (Composer) obj;
                // The same skip rule written as its negation: draw unless flags & 3 is 2 and the
                // composer is skipping.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    // On only for "en"; "ru" or any other value shows it off.
                    SwitchKt.Switch(Intrinsics.areEqual(this.value, "en"), null, null, null, false, null, null, composer2, 48, 124);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    // Shows value exactly as given, with default colour and style.
                    TextKt.Text(this.value, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    // Same row layout as index 0, with the codes "light" and "dark" in place of
                    // the language codes.
                    Alignment.Vertical verticalAlignment2 = Alignment.Companion.getCenterVertically();
                    composer4.startReplaceGroup(693286680);
                    Modifier.Companion companion2 = Modifier.Companion;
                    MeasurePolicy rowMeasurePolicy2 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment2, composer4, 0);
                    composer4.startReplaceGroup(-1323940314);
                    int compositeKeyHash2 = composer4.getCompoundKeyHash();
                    CompositionLocalMap currentCompositionLocalScope2 = composer4.getCurrentCompositionLocalMap();
                    Function0 nodeConstructor2 = ComposeUiNode.Companion.getConstructor();
                    Function3 materialized2 = LayoutKt.materializerOf(companion2);
                    if (!(composer4.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    composer4.startReusableNode();
                    if (composer4.getInserting()) {
                        composer4.createNode(nodeConstructor2);
                    } else {
                        composer4.useNode();
                    }
                    Updater.set(composer4, rowMeasurePolicy2, ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater.set(composer4, currentCompositionLocalScope2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Function2 setBlock2 = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    if (composer4.getInserting() || !Intrinsics.areEqual(composer4.rememberedValue(), Integer.valueOf(compositeKeyHash2))) {
                        composer4.updateRememberedValue(Integer.valueOf(compositeKeyHash2));
                        composer4.apply(Integer.valueOf(compositeKeyHash2), setBlock2);
                    }
                    materialized2.invoke(new SkippableUpdater(composer4), composer4, Integer.valueOf(0));
                    composer4.startReplaceGroup(2058660585);
                    String stringResource3 = StringResources_androidKt.stringResource(2131755393, composer4, 0);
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
                    composer4.endReplaceGroup();
                    // Example: value "dark" leaves this label textPrimary and NORMAL and
                    // highlights the second one instead.
                    TextKt.Text(stringResource3, null, color3, 0L, null, Intrinsics.areEqual(str2, "light") ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131034);
                    CompositionLocal appColors2 = ColorLocals.APP_COLORS;
                    // Separator drawn exactly as in the language row.
                    TextKt.Text(" / ", null, ((AppColors) composer4.consume(appColors2)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 6, 0, 131066);
                    String stringResource4 = StringResources_androidKt.stringResource(2131755392, composer4, 0);
                    long color4;
                    if (Intrinsics.areEqual(str2, "dark")) {
                        composer4.startReplaceGroup(-859014519);
                        color4 = ((AppColors) composer4.consume(appColors2)).accent;
                    } else {
                        composer4.startReplaceGroup(-859013262);
                        color4 = ((AppColors) composer4.consume(appColors2)).textPrimary;
                    }
                    composer4.endReplaceGroup();
                    TextKt.Text(stringResource4, null, color4, 0L, null, Intrinsics.areEqual(str2, "dark") ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131034);
                    // Closes the row after its second option.
                    composer4.endReplaceGroup();
                    composer4.endNode();
                    composer4.endReplaceGroup();
                    composer4.endReplaceGroup();
                }
                return Unit.INSTANCE;
            }
            // Reached for index 4 and any other index not listed above.
            default: {
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.getSkipping()) {
                    // On exactly when value is "dark"; "light" or an unrecognised value shows it
                    // off.
                    SwitchKt.Switch(Intrinsics.areEqual(this.value, "dark"), null, null, null, false, null, null, composer5, 48, 124);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
