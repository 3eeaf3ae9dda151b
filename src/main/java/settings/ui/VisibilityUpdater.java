/*
 * Runs a one-step coroutine body that sets visibleState to true when the held MainUiState has a
 * positive registrationRequestId. create copies both references into a new instance bound to the
 * given continuation. invoke builds such an instance and runs its body at once with Unit.
 */
package settings.ui;

import runtime.MutableState;

import app.egress.MainUiState;
import app.context.Continuation;
import app.util.functional.Unit;

import suspend.ContinuationImpl2;

import functions.Function2;

import scope.CoroutineScope;

import result.ResultUtils;

public final class VisibilityUpdater extends ContinuationImpl2 implements Function2 {
    public final MutableState visibleState;
    public final MainUiState state;

    public VisibilityUpdater(MainUiState mainUiState, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.visibleState = mutableState;
        this.state = mainUiState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VisibilityUpdater(this.state, this.visibleState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VisibilityUpdater updater = (VisibilityUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        if (this.state.registrationRequestId > 0) {
            this.visibleState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
