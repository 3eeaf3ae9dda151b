/*
 * Coroutine block whose body calls stop on the view model's VpnTunnelManager and wraps the outcome
 * in a Result. create pairs a fresh instance with the scope and the same view model, and invoke
 * executes that instance right away, passing Unit.INSTANCE as its input value.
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

public final class StartTunnelSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public StartTunnelSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        StartTunnelSuspend startTunnelSuspend = new StartTunnelSuspend(this.viewModel, continuation);
        startTunnelSuspend.scope = scope;
        return startTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartTunnelSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            // A throw from stop is caught rather than rethrown; ResultKt.createFailure is applied
            // to it, and that value becomes the outcome stored in the Result below.
            outcome = ResultKt.createFailure(th);
        }
        return new Result(outcome);
    }
}
