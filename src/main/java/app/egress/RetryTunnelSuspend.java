/*
 * Coroutine block that calls stop on the view model's VpnTunnelManager and returns the outcome as
 * a Result. create makes an instance per launch that remembers the scope and the view model, and
 * invoke runs invokeSuspend on that instance straight away, returning its Result.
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

public final class RetryTunnelSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public RetryTunnelSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        RetryTunnelSuspend retryTunnelSuspend = new RetryTunnelSuspend(this.viewModel, continuation);
        retryTunnelSuspend.scope = scope;
        return retryTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RetryTunnelSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            // A throwable from stop does not leave the block directly; it is passed to
            // ResultKt.createFailure, and the Result carries that value in place of Unit.INSTANCE.
            outcome = ResultKt.createFailure(th);
        }
        return new Result(outcome);
    }
}
