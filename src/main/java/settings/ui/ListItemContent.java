/*
 * Builds, on invoke, a column holding a label and a text field under the given Composer, in one of
 * two fixed variants picked by index. Index 0 uses one string resource and the EMAIL_HINT
 * ControlLabels label; every other index uses a second resource and CLIENT_ID_HINT. The field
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

    public ListItemContent(int index, Function1 onValueChange, String text) {
        this.index = index;
        this.text = text;
        this.onValueChange = onValueChange;
    }

    /**
     * rawComposer must be a Composer and changedFlags a Number of change flags. When flags & 3
     * equals 2 and the composer is skipping, the whole column is skipped. Both branches break to the end, so the
     * result is always Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object rawComposer, Object changedFlags) {
        Unit unit = Unit.INSTANCE;
        Modifier.Companion companion = Modifier.Companion;
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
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
                    TextKt.Text(StringResources_androidKt.stringResource(R.string.label_email, composer, 0), null, ((AppColors) composer.consume(ColorLocals.APP_COLORS)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTextStyles) composer.consume(TextStyleLocals.STYLES)).bodyStyle, composer, 0, 0, 65530);
                    // The modifier built from the companion and 1.0F is given only to the text
                    // field; the label gets none.
                    Modifier fieldModifier = SizeKt.fillMaxWidth(companion, 1.0F);
                    OutlinedTextFieldKt.OutlinedTextField(this.text, this.onValueChange, fieldModifier, false, false, null, ControlLabels.EMAIL_HINT, null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 1573248, 12582912, 0, 8257464);
                    // Must stay after the last child, so no later emission lands inside this
                    // column.
                    composer.endReplaceGroup();
                    composer.endNode();
                    composer.endReplaceGroup();
                    composer.endReplaceGroup();
                }
                break;
            }
            // Mirrors case 0 except for the string resource and the CLIENT_ID_HINT label, so a
            // change to one branch usually needs the same change in the other.
            default: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Arrangement layoutDefaults = Arrangement.INSTANCE;
                    Arrangement.HorizontalOrVertical spacing = Arrangement.INSTANCE.spacedBy(12.0f);
                    composer.startReplaceGroup(-483455358);
                    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(spacing, Alignment.Companion.getCenterHorizontally(), composer, 0);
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
                    Updater.set(composer, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater.set(composer, currentCompositionLocalScope, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Function2 setBlock = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                        composer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                        composer.apply(Integer.valueOf(compositeKeyHash), setBlock);
                    }
                    materialized.invoke(new SkippableUpdater(composer), composer, Integer.valueOf(0));
                    composer.startReplaceGroup(2058660585);
                    TextKt.Text(StringResources_androidKt.stringResource(R.string.label_client_id, composer, 0), null, ((AppColors) composer.consume(ColorLocals.APP_COLORS)).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTextStyles) composer.consume(TextStyleLocals.STYLES)).bodyStyle, composer, 0, 0, 65530);
                    Modifier fieldModifier = SizeKt.fillMaxWidth(companion, 1.0F);
                    OutlinedTextFieldKt.OutlinedTextField(this.text, this.onValueChange, fieldModifier, false, false, null, ControlLabels.CLIENT_ID_HINT, null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 1573248, 12582912, 0, 8257464);
                    composer.endReplaceGroup();
                    composer.endNode();
                    composer.endReplaceGroup();
                    composer.endReplaceGroup();
                }
                break;
            }
        }
        return unit;
    }
}
