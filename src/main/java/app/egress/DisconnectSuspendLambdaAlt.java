/*
 * Stops the tunnel manager held by the view model inside a coroutine body and returns a Result
 * holding either Unit or the captured failure. Each invoke creates a new instance with the given
 * scope through create and runs it straight away with Unit. Nothing in the body suspends, so one
 * invokeSuspend call finishes the work.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import app.util.functional.Result;
import kotlin.Unit;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

/** Coroutine body that stops the tunnel and wraps the outcome in a {@link Result}. */
public final class DisconnectSuspendLambdaAlt extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final VpnViewModel this$0;

    public DisconnectSuspendLambdaAlt(VpnViewModel vpnViewModel, Continuation continuation) {
        // The 2 is the arity, for invoke's scope and continuation parameters.
        super(2, continuation);
        this.this$0 = vpnViewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        DisconnectSuspendLambdaAlt lambda = new DisconnectSuspendLambdaAlt(this.this$0, continuation);
        lambda.L$0 = scope;
        return lambda;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DisconnectSuspendLambdaAlt) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        VpnViewModel vpnViewModel = this.this$0;
        try {
            VpnTunnelManager vpnTunnelManager = (VpnTunnelManager) vpnViewModel.container.vpnTunnelManager;
            vpnTunnelManager.stop();
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            // Any error thrown by stop() becomes a failure value instead of propagating.
            result = ResultKt.createFailure(th);
        }
        return new Result(result);
    }
}
