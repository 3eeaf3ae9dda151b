/*
 * Executes a single-pass coroutine body that calls stop() on the view model's tunnel manager and
 * wraps the outcome in a Result. invoke goes through create, so every call gets its own instance
 * carrying the scope, and then runs it with Unit. The body never suspends and returns on its first
 * run.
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
public final class StopSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final VpnViewModel this$0;

    public StopSuspendLambda(VpnViewModel vpnViewModel, Continuation continuation) {
        // Arity 2 corresponds to the scope and continuation that invoke receives.
        super(2, continuation);
        this.this$0 = vpnViewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        StopSuspendLambda lambda = new StopSuspendLambda(this.this$0, continuation);
        lambda.L$0 = scope;
        return lambda;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((StopSuspendLambda) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            // Failures in stop() are converted into a failure Result, so callers must inspect the
            // Result rather than catch.
            result = ResultKt.createFailure(th);
        }
        return new Result(result);
    }
}
