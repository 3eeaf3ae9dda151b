/*
 * Provides four shared one-argument actions distinguished by kind, each taking a
 * SemanticsPropertyReceiver and returning Unit. Kind 0 sets the role to Role.Button (0), kinds 1
 * and 2 do nothing beyond the cast, and any other kind sets isContainer to true.
 */
package ui.draw;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ScopeAction extends Lambda implements Function1 {
    public static final ScopeAction ACTION_ZERO = new ScopeAction(1, 0);
    public static final ScopeAction ACTION_ONE = new ScopeAction(1, 1);
    public static final ScopeAction ACTION_TWO = new ScopeAction(1, 2);
    public static final ScopeAction ACTION_THREE = new ScopeAction(1, 3);

    /**
     * Fixed at construction; the constants use 0 to 3, and any value above 2 takes the default
     * branch.
     */
    public final int kind;

    public ScopeAction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                SemanticsPropertyReceiver holder = (SemanticsPropertyReceiver) p1;
                SemanticsPropertiesKt.setRole(holder, 0);
                return Unit.INSTANCE;
            }
            case 1: {
                // The cast still runs, so an argument that is not a SemanticsPropertyReceiver
                // throws ClassCastException even though nothing else happens.
                SemanticsPropertyReceiver holder = (SemanticsPropertyReceiver) p1;
                return Unit.INSTANCE;
            }
            case 2: {
                SemanticsPropertyReceiver holder = (SemanticsPropertyReceiver) p1;
                return Unit.INSTANCE;
            }
            default: {
                SemanticsPropertyReceiver holder = (SemanticsPropertyReceiver) p1;
                SemanticsPropertiesKt.setContainer(holder, true);
                return Unit.INSTANCE;
            }
        }
    }
}
