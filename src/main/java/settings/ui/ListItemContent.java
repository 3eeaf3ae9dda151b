/*
 * Builds, on invoke, a column holding a label and a text field under the given Composer, in one of
 * two fixed variants picked by index. Index 0 uses one string resource and the TENTH
 * DisconnectReason constant; every other index uses a second resource and ELEVENTH. The field
 * shows the stored text and reports edits through onValueChange. Both branches follow the same
 * node sequence: measure policy, create or reuse the node, node setters, children, then end of
 * layout.
 */
package settings.ui;

import store.vpnvendor.vpnclient.R;
import ui.draw.AppColors;
import ui.draw.AppTextStyles;
import ui.draw.ColorLocals;
import ui.draw.TextStyleLocals;

import androidx.compose.material3.OutlinedTextFieldKt;
import ui.draw.TextKt;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import ui.draw.SkippableUpdater;
import ui.draw.Updater;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import ui.draw.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import androidx.compose.ui.res.StringResources_androidKt;

import ui.draw.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;

import kotlin.jvm.internal.Intrinsics;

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
        Modifier.Companion companion = Modifier.Companion;
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Arrangement layoutDefaults = Arrangement.INSTANCE;
                    // Children are spaced by spacedBy(12.dp) and centred horizontally by the
                    // measure policy built from it.
                    Arrangement.HorizontalOrVertical spacing = Arrangement.INSTANCE.spacedBy(12.0f);
                    composer.startReplaceGroup(-483455358);
                    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(spacing, Alignment.Companion.getCenterHorizontally(), composer, 0);
                    composer.startReplaceGroup(-1323940314);
                    int compositeKeyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap currentCompositionLocalScope = composer.getCurrentCompositionLocalMap();
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    Function3 materialized = LayoutKt.materializerOf(companion);
                    // The node can only be emitted through an Applier. Otherwise invalidApplier
                    // is called, and the throw null keeps control from reaching createNode even if
                    // that call returns.
                    if (!(composer.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    // On first composition a new node is created. On recomposition the node
                    // already at this position is reused, so the setters below act on it.
                    if (composer.getInserting()) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    // The measure policy and local map setters run on every pass, unlike the key
                    // hash below.
                    Updater.set(composer, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater.set(composer, currentCompositionLocalScope, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Function2 setBlock = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    // The key hash is written only when the node is new or the remembered value
                    // differs from compoundKeyHash. Example: remembered 42 with hash 42 skips the
                    // write; remembered 42 with hash 57 rewrites it.
                    if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                        composer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                        composer.apply(Integer.valueOf(compositeKeyHash), setBlock);
                    }
                    // Starts the node's children; every emission until endNode goes into this
                    // column in order, label first, then field.
                    materialized.invoke(new SkippableUpdater(composer), composer, Integer.valueOf(0));
                    composer.startReplaceGroup(2058660585);
                    TextKt.Text(StringResources_androidKt.stringResource(2131755072, composer, 0), null, ((AppColors) composer.consume(ColorLocals.APP_COLORS)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTextStyles) composer.consume(TextStyleLocals.STYLES)).bodyStyle, composer, 0, 0, 65530);
                    // The modifier built from the companion and 1.0F is given only to the text
                    // field; the label gets none.
                    Modifier c2 = SizeKt.fillMaxWidth(companion, 1.0F);
                    String str = this.text;
                    OutlinedTextFieldKt.OutlinedTextField(str, this.onValueChange, c2, false, false, null, DisconnectReason.TENTH, null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 1573248, 12582912, 0, 8257464);
                    // Must stay after the last child, so no later emission lands inside this
                    // column.
                    composer.endReplaceGroup();
                    composer.endNode();
                    composer.endReplaceGroup();
                    composer.endReplaceGroup();
                }
                break;
            }
            // Mirrors case 0 except for the string resource and the ELEVENTH constant, so a change
            // to one branch usually needs the same change in the other.
            default: {
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    Arrangement layoutDefaults2 = Arrangement.INSTANCE;
                    Arrangement.HorizontalOrVertical spacing2 = Arrangement.INSTANCE.spacedBy(12.0f);
                    composer2.startReplaceGroup(-483455358);
                    MeasurePolicy columnMeasurePolicy2 = ColumnKt.columnMeasurePolicy(spacing2, Alignment.Companion.getCenterHorizontally(), composer2, 0);
                    composer2.startReplaceGroup(-1323940314);
                    int compositeKeyHash2 = composer2.getCompoundKeyHash();
                    CompositionLocalMap currentCompositionLocalScope2 = composer2.getCurrentCompositionLocalMap();
                    Function0 nodeConstructor2 = ComposeUiNode.Companion.getConstructor();
                    Function3 materialized2 = LayoutKt.materializerOf(companion);
                    if (!(composer2.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(nodeConstructor2);
                    } else {
                        composer2.useNode();
                    }
                    Updater.set(composer2, columnMeasurePolicy2, ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater.set(composer2, currentCompositionLocalScope2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Function2 setBlock2 = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    if (composer2.getInserting() || !Intrinsics.areEqual(composer2.rememberedValue(), Integer.valueOf(compositeKeyHash2))) {
                        composer2.updateRememberedValue(Integer.valueOf(compositeKeyHash2));
                        composer2.apply(Integer.valueOf(compositeKeyHash2), setBlock2);
                    }
                    materialized2.invoke(new SkippableUpdater(composer2), composer2, Integer.valueOf(0));
                    composer2.startReplaceGroup(2058660585);
                    TextKt.Text(StringResources_androidKt.stringResource(2131755075, composer2, 0), null, ((AppColors) composer2.consume(ColorLocals.APP_COLORS)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTextStyles) composer2.consume(TextStyleLocals.STYLES)).bodyStyle, composer2, 0, 0, 65530);
                    Modifier c3 = SizeKt.fillMaxWidth(companion, 1.0F);
                    String str2 = this.text;
                    OutlinedTextFieldKt.OutlinedTextField(str2, this.onValueChange, c3, false, false, null, DisconnectReason.ELEVENTH, null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer2, 1573248, 12582912, 0, 8257464);
                    composer2.endReplaceGroup();
                    composer2.endNode();
                    composer2.endReplaceGroup();
                    composer2.endReplaceGroup();
                }
                break;
            }
        }
        return unit;
    }
}
