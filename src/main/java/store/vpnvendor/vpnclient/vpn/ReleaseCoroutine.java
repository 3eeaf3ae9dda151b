/*
 * A coroutine body that calls shutdown on the controller's options. It turns any throwable into a
 * value through ResultKt.createFailure and returns it wrapped in Result, so a failed shutdown never
 * propagates as an exception from this body.
 */
package store.vpnvendor.vpnclient.vpn;

import app.util.functional.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReleaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object value;

    public final TunnelManager controller;

    public ReleaseCoroutine(TunnelManager controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // A fresh instance is built per start and given the scope, so the mutable value field
        // belongs to one run only.
        ReleaseCoroutine coroutine = new ReleaseCoroutine(controller, continuation);
        coroutine.value = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReleaseCoroutine) create(
                (CoroutineScope) scope,
                (Continuation) continuation
        )).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.value;
        TunnelManager manager = this.controller;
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
