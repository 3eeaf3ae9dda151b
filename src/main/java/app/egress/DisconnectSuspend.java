/*
 * Coroutine block that stops the tunnel through the view model's VpnTunnelManager and reports the
 * outcome as a Result. Each launch goes through create, which copies the view model into a new
 * instance and records the scope, and invoke then runs invokeSuspend on that instance straight
 * away.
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

public final class DisconnectSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public DisconnectSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        DisconnectSuspend disconnectSuspend = new DisconnectSuspend(this.viewModel, continuation);
        disconnectSuspend.scope = scope;
        return disconnectSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DisconnectSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            // stop throwing does not end this block; the caught throwable goes to
            // ResultKt.createFailure, and its value becomes the Result content in place of
            // Unit.INSTANCE.
            outcome = ResultKt.createFailure(th);
        }
        return new Result(outcome);
    }
}
