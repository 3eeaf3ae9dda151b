/*
 * Coroutine block that calls stop on the VpnTunnelManager from the view model's container and
 * hands back a Result with the outcome. create binds a new instance to the scope and view model
 * for every launch, and invoke immediately runs invokeSuspend on it.
 */
package app.egress;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.util.functional.Result;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class ClearSessionSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public ClearSessionSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ClearSessionSuspend clearSessionSuspend = new ClearSessionSuspend(this.viewModel, continuation);
        clearSessionSuspend.scope = scope;
        return clearSessionSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearSessionSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        VpnViewModel viewModel = this.viewModel;
        Object outcome;
        try {
            viewModel.container.vpnTunnelManager.stop();
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            // Errors from stop are caught here; the value from ResultKt.createFailure replaces
            // Unit.INSTANCE as the outcome, so the Result reflects whether stop returned normally.
            outcome = ResultKt.createFailure(th);
        }
        return new Result(outcome);
    }
}
