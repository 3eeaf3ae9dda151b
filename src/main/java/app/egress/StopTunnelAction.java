/*
 * Runs VpnTunnelManager.stop for the view model inside a coroutine block. It returns the outcome
 * wrapped in a Result value instead of throwing, so the caller can check for success or failure.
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

// Stops the tunnel and wraps the outcome in a Result.
public final class StopTunnelAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public StopTunnelAction(VpnViewModel vpnViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vpnViewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        StopTunnelAction stopTunnelAction = new StopTunnelAction(this.viewModel, continuation);
        // Keeps the scope argument passed to create; invokeSuspend never reads it.
        stopTunnelAction.scope = scope;
        return stopTunnelAction;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StopTunnelAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        VpnViewModel vpnViewModel = this.viewModel;
        Object outcome;
        try {
            vpnViewModel.container.vpnTunnelManager.stop();
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            // Any Throwable from stop, runtime errors included, is turned into a failure value
            // here rather than passed up to the caller.
            outcome = ResultKt.createFailure(th);
        }
        return new Result(outcome);
    }
}
