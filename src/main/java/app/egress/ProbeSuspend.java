/*
 * Coroutine block that runs a health check through the view model's VpnTunnelManager and returns
 * the check's result, or null when it failed. create gives each launch its own instance bound to
 * the view model and scope, and invoke runs that instance at once.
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

public final class ProbeSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnViewModel viewModel;

    public ProbeSuspend(VpnViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ProbeSuspend probeSuspend = new ProbeSuspend(this.viewModel, continuation);
        probeSuspend.scope = scope;
        return probeSuspend;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProbeSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        VpnViewModel viewModel = this.viewModel;
        Object health;
        try {
            // A throwable from checkHealth is caught and passed to ResultKt.createFailure instead
            // of propagating from this try.
            health = viewModel.container.vpnTunnelManager.checkHealth();
        } catch (Throwable th) {
            health = ResultKt.createFailure(th);
        }
        // A Failure outcome collapses to null, so callers must treat null as a failed check rather
        // than expect an exception.
        return health instanceof Result.Failure ? null : health;
    }
}
