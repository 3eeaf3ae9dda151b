/*
 * Coroutine body that returns the result of the owner's options.checkHealth() directly. It never
 * suspends and finishes in one invokeSuspend call.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HealthCheckLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TunnelManager owner;

    public HealthCheckLambda(
        TunnelManager owner,
        Continuation continuation
    ) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public Continuation create(Object scope, Continuation continuation) {
        // The scope is discarded, because each created instance only needs the owner.
        return new HealthCheckLambda(owner, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((HealthCheckLambda) this.create((CoroutineScope) scope, (Continuation) continuation))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed prior result is rethrown. Nothing here catches exceptions, so any exception
        // from checkHealth itself also propagates.
        ResultKt.throwOnFailure(result);
        return owner.options.checkHealth();
    }
}
