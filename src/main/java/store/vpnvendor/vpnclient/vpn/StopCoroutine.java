/*
 * A coroutine body that calls shutdown on the controller's options. A throwable from that call is
 * caught and wrapped by ResultKt.createFailure, so it is returned inside the Result instead of
 * being thrown to the caller.
 */
package store.vpnvendor.vpnclient.vpn;

import app.util.functional.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StopCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final TunnelManager controller;

    public StopCoroutine(TunnelManager controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each start gets a new instance that carries the given scope, so concurrent runs do not
        // share the scope field.
        StopCoroutine coroutine = new StopCoroutine(controller, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StopCoroutine) create(
                (CoroutineScope) scope,
                (Continuation) continuation
        )).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        TunnelManager manager = controller;
        Object suspendResult;
        try {
            manager.options.shutdown();
            suspendResult = Unit.INSTANCE;
        } catch (Throwable th) {
            // The failure is captured as a value, so callers must inspect the result to learn that
            // shutdown failed.
            suspendResult = ResultKt.createFailure(th);
        }
        return new Result(suspendResult);
    }
}
