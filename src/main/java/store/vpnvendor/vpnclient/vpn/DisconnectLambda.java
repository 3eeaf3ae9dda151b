/*
 * Coroutine body that stops the tunnel through the owner's options and reports the outcome as a
 * value instead of throwing. It has no suspension point, so one invokeSuspend call runs it to
 * completion.
 */
package store.vpnvendor.vpnclient.vpn;

import app.util.functional.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DisconnectLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final TunnelManager owner;

    public DisconnectLambda(
        TunnelManager owner,
        Continuation continuation
    ) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public Continuation create(Object scope, Continuation continuation) {
        DisconnectLambda lambda = new DisconnectLambda(owner, continuation);
        lambda.scope = scope;
        return lambda;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance bound to the given scope and runs it at once, with
        // Unit as the prior result.
        return ((DisconnectLambda) this.create((CoroutineScope) scope, (Continuation) continuation))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed prior result is rethrown before the stop is attempted.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        TunnelManager connector = owner;
        Object runCatching;
        try {
            connector.options.stop();
            runCatching = Unit.INSTANCE;
        } catch (Throwable t) {
            // A failure from stop is captured as a failure result and returned inside Result, just
            // like the success case, so callers must inspect the value.
            runCatching = ResultKt.createFailure(t);
        }
        return new Result(runCatching);
    }
}
