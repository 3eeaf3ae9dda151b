/*
 * Runs a one-shot coroutine body that stops the view model's tunnel manager and reports the
 * outcome as a Result instead of throwing. invoke builds a fresh instance through create, which
 * stores the scope argument, and runs it once with Unit. invokeSuspend has no suspension point, so
 * it completes in a single call.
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
public final class DisconnectSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final VpnViewModel this$0;

    public DisconnectSuspendLambda(VpnViewModel vpnViewModel,
                            Continuation continuation) {
        // Arity 2 matches invoke, which takes a scope and a continuation.
        super(2, continuation);
        this.this$0 = vpnViewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        DisconnectSuspendLambda lambda = new DisconnectSuspendLambda(this.this$0, continuation);
        lambda.L$0 = scope;
        return lambda;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DisconnectSuspendLambda) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            result = ResultKt.createFailure(th);
        }
        return new Result(result);
    }
}
