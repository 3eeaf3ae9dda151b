/*
 * Holds one content value and an index, and on invoke draws one Button through the given Composer.
 * The index picks the ControlLabels label passed to Button: 0 through 7 pick CONNECT through
 * LATER, and any other index picks CLOSE. Each call either skips the whole group when the
 * composer allows it, or emits the Button. Index 4 alone first routes the content through a
 * remembered ContentWrapper. The index is fixed at construction, so one instance always takes the
 * same branch.
 */
package settings.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.material3.ButtonKt;

public final class ContentLambda implements Function2 {
    /**
     * Selects the switch branch in invoke; any value outside 0 to 7, negative ones included, falls
     * to the default branch.
     */
    public final int index;

    /**
     * Passed straight to Button in every branch except index 4, which hands Button a remembered
     * wrapper around it instead.
     */
    public final Function0 content;

    public ContentLambda(Function0 content, int index) {
        this.index = index;
        this.content = content;
    }

    /**
     * rawComposer must be a Composer and changedFlags a Number holding change flags; a wrong type
     * fails with ClassCastException. Every path returns Unit.INSTANCE, so the caller gets nothing
     * beyond the effects on the composer.
     */
    @Override
    public final Object invoke(Object rawComposer, Object changedFlags) {
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) rawComposer;
                // Skip when nothing changed and the composer allows skipping.
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Example: flags 6 give 6 & 3 = 2, so the group is skipped when the composer
                    // is skipping; flags 7 give 3, so the Button is always emitted. Only the
                    // ControlLabels label differs between branches; the trailing numeric
                    // arguments are the same in all nine.
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, ControlLabels.CONNECT, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, ControlLabels.DISCONNECT, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, ControlLabels.ABOUT, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, ControlLabels.SIGN_OUT, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Opens a replace group around the remember steps. It is closed by
                    // endReplaceGroup before Button is called, which keeps the remembered slot at
                    // a fixed position inside this group.
                    composer.startReplaceGroup(-1464671381);
                    // changed compares the content with what the composer recorded at this slot
                    // last time, so a new content instance forces a new wrapper.
                    boolean changed = composer.changed(this.content);
                    Object rememberedValue = composer.rememberedValue();
                    // Recreate the remembered wrapper only when the content changed.
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        // On first composition rememberedValue returns the EMPTY marker, which
                        // also takes this branch. Storing the wrapper with updateRememberedValue
                        // lets later passes reuse the same instance while the content stays the
                        // same.
                        rememberedValue = new ContentWrapper(this.content, 4);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The cast relies on this slot only ever holding what the branch above stored,
                    // so a ContentWrapper must be a Function0.
                    Function0 onClick = (Function0) rememberedValue;
                    composer.endReplaceGroup();
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, ControlLabels.REGISTER, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, ControlLabels.SEND_EMAIL, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, ControlLabels.INSTALL_UPDATE, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, ControlLabels.LATER, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            // Reached for index 8 and for any other value not listed above.
            default: {
                Composer composer = (Composer) rawComposer;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, ControlLabels.CLOSE, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
