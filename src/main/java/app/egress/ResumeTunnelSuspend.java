/*
 * Coroutine block that stops the tunnel through the view model's VpnTunnelManager and then switches
 * auto-start off in AutoStartSettings. Unlike the sibling blocks, it reports nothing about how the
 * stop went: the catch result is dropped and invoke returns Unit.INSTANCE. create still builds a
 * fresh instance per launch holding the scope.
 */
package app.egress;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import settings.AutoStartSettings;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class ResumeTunnelSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public ResumeTunnelSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ResumeTunnelSuspend resumeTunnelSuspend = new ResumeTunnelSuspend(this.viewModel, continuation);
        resumeTunnelSuspend.scope = scope;
        return resumeTunnelSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResumeTunnelSuspend resumeTunnelSuspend = (ResumeTunnelSuspend) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resumeTunnelSuspend.invokeSuspend(unit);
        // invoke returns Unit.INSTANCE whatever invokeSuspend yields, so callers get no outcome
        // from this block.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        VpnViewModel viewModel = this.viewModel;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            viewModel.container.vpnTunnelManager.stop();
        } catch (Throwable th) {
            // The value from ResultKt.createFailure is discarded. Catching here keeps a throw from
            // stop from skipping the setEnabled(false) call that follows, so auto-start is disabled
            // after every stop attempt.
            ResultKt.createFailure(th);
        }
        viewModel.container.primarySettings.setEnabled(false);
        return Unit.INSTANCE;
    }
}
