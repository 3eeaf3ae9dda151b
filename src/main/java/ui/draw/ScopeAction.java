/*
 * Provides four shared one-argument actions distinguished by kind, each taking a StateHolder and
 * returning Unit. Kind 0 calls StateOps.setFlag with 0, kinds 1 and 2 do nothing beyond the cast,
 * and any other kind applies StateRegistry.visibleSetter with Boolean.TRUE.
 */
package ui.draw;

import app.kotlin.jvm.functions.Function1;
import app.kotlin.jvm.internal.Lambda;
import app.state.StateHolder;
import app.state.StateOps;
import app.state.StateRegistry;
import app.state.StateSetter;
import app.state.model.StateProperty;
import app.util.functional.Unit;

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
                StateHolder holder = (StateHolder) p1;
                StateOps.setFlag(holder, 0);
                return Unit.INSTANCE;
            }
            case 1: {
                // The cast still runs, so an argument that is not a StateHolder throws
                // ClassCastException even though nothing else happens.
                StateHolder holder = (StateHolder) p1;
                return Unit.INSTANCE;
            }
            case 2: {
                StateHolder holder = (StateHolder) p1;
                return Unit.INSTANCE;
            }
            default: {
                StateHolder holder = (StateHolder) p1;
                StateProperty[] properties = StateOps.properties;
                StateSetter setter = StateRegistry.visibleSetter;
                // Reads index 5, so StateOps.properties must hold at least six entries or this
                // branch throws before the setter runs.
                StateProperty property = StateOps.properties[5];
                setter.apply(holder, Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }
}
