/*
 * A coroutine body that calls shutdown on the owner's options and reports the outcome as a Result
 * value. A throwable from shutdown is wrapped by ResultKt.createFailure instead of escaping, so the
 * caller gets a result either way.
 */
package store.vpnvendor.vpnclient.vpn;

import app.util.functional.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CloseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object value;

    public final TunnelManager owner;

    public CloseCoroutine(TunnelManager owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each start gets its own instance with the scope stored in value, so runs never share
        // that field.
        CloseCoroutine coroutine = new CloseCoroutine(owner, continuation);
        coroutine.value = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CloseCoroutine) create(
                (CoroutineScope) scope,
                (Continuation) continuation
        )).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.value;
        TunnelManager manager = owner;
        Object suspendResult;
        try {
            manager.options.shutdown();
            suspendResult = Unit.INSTANCE;
        } catch (Throwable th) {
            suspendResult = ResultKt.createFailure(th);
        }
        return new Result(suspendResult);
    }
}
