/*
 * Coroutine block that asks the view model's VpnTunnelManager to stop and returns a Result
 * describing how that went. create produces a per-launch instance holding the scope and view
 * model, and invoke runs it at once, returning the Result from invokeSuspend.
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

public final class PauseTunnelSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public PauseTunnelSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        PauseTunnelSuspend pauseTunnelSuspend = new PauseTunnelSuspend(this.viewModel, continuation);
        pauseTunnelSuspend.scope = scope;
        return pauseTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PauseTunnelSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            // When stop throws, the throwable is passed to ResultKt.createFailure and that value is
            // the outcome; a normal return gives Unit.INSTANCE instead.
            outcome = ResultKt.createFailure(th);
        }
        return new Result(outcome);
    }
}
