/*
 * Coroutine block that asks the view model's VpnTunnelManager for a health check and reports
 * whether the tunnel is OK. create builds a fresh instance bound to the same view model and stores
 * the given scope. invoke runs that new instance at once with Unit.INSTANCE as input, so each
 * launch has its own state.
 */
package app.egress;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class SourceCheckSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public SourceCheckSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        SourceCheckSuspend sourceCheckSuspend = new SourceCheckSuspend(this.viewModel, continuation);
        sourceCheckSuspend.scope = scope;
        return sourceCheckSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SourceCheckSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        VpnViewModel viewModel = this.viewModel;
        Object healthyTunnel;
        try {
            // Any throwable from checkHealth or from reading tunnelOk is caught below and passed
            // to ResultKt.createFailure, rather than escaping this try directly.
            healthyTunnel = viewModel.container.vpnTunnelManager
                                        .checkHealth()
                                        .tunnelOk;
        } catch (Throwable th) {
            healthyTunnel = ResultKt.createFailure(th);
        }
        Boolean fallback = Boolean.FALSE;
        // A Failure outcome becomes Boolean.FALSE, so a check that throws reads the same as an
        // unhealthy tunnel.
        return healthyTunnel instanceof Result.Failure ? fallback : healthyTunnel;
    }
}
