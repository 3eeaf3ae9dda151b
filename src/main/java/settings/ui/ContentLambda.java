/*
 * Holds one content value and an index, and on invoke draws one Button through the given Composer.
 * The index picks the DisconnectReason constant passed to Button: 0 through 7 pick FIRST through
 * EIGHTH, and any other index picks NINTH. Each call either skips the whole group when the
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

    public ContentLambda(Function0 result, int index) {
        this.index = index;
        this.content = result;
    }

    /**
     * obj must be a Composer and obj2 a Number holding change flags; a wrong type fails with
     * ClassCastException. Every path returns Unit.INSTANCE, so the caller gets nothing beyond the
     * effects on the composer.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) obj;
                // Skip when nothing changed and the composer allows skipping.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Example: flags 6 give 6 & 3 = 2, so the group is skipped when the composer
                    // is skipping; flags 7 give 3, so the Button is always emitted. Only the
                    // DisconnectReason constant differs between branches; the trailing numeric
                    // arguments are the same in all nine.
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, DisconnectReason.FIRST, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, DisconnectReason.SECOND, composer2, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, DisconnectReason.THIRD, composer3, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, DisconnectReason.FOURTH, composer4, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    // Opens a replace group around the remember steps. It is closed by
                    // endReplaceGroup before Button is called, which keeps the remembered slot at
                    // a fixed position inside this group.
                    composer5.startReplaceGroup(-1464671381);
                    Function0 result = this.content;
                    // changed compares result with what the composer recorded at this slot last
                    // time, so a new content instance forces a new wrapper.
                    boolean changed = composer5.changed(result);
                    Object rememberedValue = composer5.rememberedValue();
                    // Recreate the remembered wrapper only when the content changed.
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        // On first composition rememberedValue returns the EMPTY marker, which
                        // also takes this branch. Storing the wrapper with updateRememberedValue
                        // lets later passes reuse the same instance while the content stays the
                        // same.
                        rememberedValue = new ContentWrapper(result, 4);
                        composer5.updateRememberedValue(rememberedValue);
                    }
                    // The cast relies on this slot only ever holding what the branch above stored,
                    // so a ContentWrapper must be a Function0.
                    Function0 result2 = (Function0) rememberedValue;
                    composer5.endReplaceGroup();
                    ButtonKt.Button(result2, null, false, null, null, null, null, null, null, DisconnectReason.FIFTH, composer5, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, DisconnectReason.SIXTH, composer6, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, DisconnectReason.SEVENTH, composer7, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, DisconnectReason.EIGHTH, composer8, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            // Reached for index 8 and for any other value not listed above.
            default: {
                Composer composer9 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                } else {
                    ButtonKt.Button(this.content, null, false, null, null, null, null, null, null, DisconnectReason.NINTH, composer9, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
