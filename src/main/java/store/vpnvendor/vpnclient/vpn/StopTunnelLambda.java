/*
 * Coroutine body that calls stop on the owner's options and returns success or the caught failure
 * wrapped as a value. It never suspends, so a single invokeSuspend call finishes it.
 */
package store.vpnvendor.vpnclient.vpn;

import app.util.functional.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StopTunnelLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final TunnelManager owner;

    public StopTunnelLambda(
        TunnelManager owner,
        Continuation continuation
    ) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public Continuation create(Object scope, Continuation continuation) {
        StopTunnelLambda lambda = new StopTunnelLambda(owner, continuation);
        lambda.scope = scope;
        return lambda;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // invoke always works on a new instance created for the given scope, so this object can be
        // invoked repeatedly without sharing state.
        return ((StopTunnelLambda) this.create((CoroutineScope) scope, (Continuation) continuation))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failure passed in as the prior result is rethrown here before the stop is attempted.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        TunnelManager connector = owner;
        Object runCatching;
        try {
            connector.options.stop();
            runCatching = Unit.INSTANCE;
        } catch (Throwable t) {
            // The exception is not rethrown. It becomes a failure result inside Result, so a stop
            // error reaches the caller only through the returned value.
            runCatching = ResultKt.createFailure(t);
        }
        return new Result(runCatching);
    }
}
