/*
 * Runs a one-step coroutine body that sets visibleState to true when the held MainUiState has a
 * positive registrationRequestId. create copies both references into a new instance bound to the
 * given continuation. invoke builds such an instance and runs its body at once with Unit.
 */
package settings.ui;

import androidx.compose.runtime.MutableState;

import app.egress.MainUiState;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

public final class VisibilityUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState visibleState;
    public final MainUiState state;

    public VisibilityUpdater(MainUiState mainUiState, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.visibleState = mutableState;
        this.state = mainUiState;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new VisibilityUpdater(this.state, this.visibleState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        VisibilityUpdater updater = (VisibilityUpdater) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.state.registrationRequestId > 0) {
            this.visibleState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
