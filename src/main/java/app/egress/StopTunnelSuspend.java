/*
 * Coroutine block that calls stop on the VpnTunnelManager held by the view model's container
 * and returns a Result. create gives every launch a separate instance carrying the view model and
 * scope, and invoke runs that instance directly, returning its invokeSuspend value unchanged to
 * the caller.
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

public final class StopTunnelSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public StopTunnelSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        StopTunnelSuspend stopTunnelSuspend = new StopTunnelSuspend(this.viewModel, continuation);
        stopTunnelSuspend.scope = scope;
        return stopTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StopTunnelSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            // A throwable from stop lands here; ResultKt.createFailure turns it into the outcome,
            // while a normal return leaves Unit.INSTANCE as the outcome.
            outcome = ResultKt.createFailure(th);
        }
        return new Result(outcome);
    }
}
