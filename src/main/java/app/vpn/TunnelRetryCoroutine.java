/*
 * Coroutine body that stops the tunnel manager found in builder.vpnTunnelManager and returns
 * Unit.INSTANCE, or ResultKt.createFailure of the thrown failure, as an unboxed kotlin.Result value.
 */
package app.vpn;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.egress.AppContainer;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class TunnelRetryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public Object scope;
	public final AppContainer builder;

	public TunnelRetryCoroutine(AppContainer builder, Continuation continuation) {
		super(2, continuation);
		this.builder = builder;
	}

	/**
	 * A fresh instance is made per start, sharing builder and keeping the given value as scope.
	 */
	@Override public Continuation create(Object scope, Continuation continuation) { TunnelRetryCoroutine coroutine = new TunnelRetryCoroutine(builder, continuation); coroutine.scope = scope; return coroutine; }

	@Override public Object invoke(Object scope, Object continuation) { return ((TunnelRetryCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); }

	/**
	 * Finishes in one call: stop's success or any Throwable becomes the returned result, never an
	 * exception.
	 */
	@Override public Object invokeSuspend(Object result) { ResultKt.throwOnFailure(result); CoroutineScope scope = (CoroutineScope) this.scope; AppContainer builder = this.builder; Object outcome; try { builder.vpnTunnelManager.stop(); outcome = Unit.INSTANCE; } catch (Throwable th) { outcome = ResultKt.createFailure(th); } return outcome; }
}
