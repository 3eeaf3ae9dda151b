/*
 * Coroutine block that calls stop on the view model's VpnTunnelManager and returns the outcome
 * wrapped in a Result. create makes a fresh copy bound to the same view model with the given
 * scope. invoke runs that copy immediately with Unit.INSTANCE as input and returns whatever
 * invokeSuspend produced.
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

public final class ReconnectSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public ReconnectSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ReconnectSuspend reconnectSuspend = new ReconnectSuspend(this.viewModel, continuation);
        reconnectSuspend.scope = scope;
        return reconnectSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReconnectSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            // A throwable from stop is caught and handed to ResultKt.createFailure. On success the
            // outcome is Unit.INSTANCE, so the Result carries one or the other.
            outcome = ResultKt.createFailure(th);
        }
        return new Result(outcome);
    }
}
