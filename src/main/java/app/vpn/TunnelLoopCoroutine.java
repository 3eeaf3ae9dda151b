/*
 * Coroutine body that stops the tunnel manager stored in builder.vpnTunnelManager and returns
 * Unit.INSTANCE or ResultKt.createFailure of the failure, an unboxed kotlin.Result value.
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

public final class TunnelLoopCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public Object scope;
	public final AppContainer builder;

	public TunnelLoopCoroutine(AppContainer builder, Continuation completion) {
		super(2, completion);
		this.builder = builder;
	}

	/**
	 * Each start makes a fresh instance sharing builder, with value saved as scope.
	 */
	@Override public Continuation create(Object value, Continuation continuation) {
		TunnelLoopCoroutine coroutine = new TunnelLoopCoroutine(builder, continuation);
		coroutine.scope = value;
		return coroutine;
	}

	@Override public Object invoke(Object scope, Object continuation) { return ((TunnelLoopCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); }

	/**
	 * No suspension happens; the outcome of stop, success or any Throwable, is returned wrapped
	 * instead of thrown.
	 */
	@Override public Object invokeSuspend(Object result) { ResultKt.throwOnFailure(result); CoroutineScope scope = (CoroutineScope) this.scope; AppContainer builder = this.builder; Object outcome; try { builder.vpnTunnelManager.stop(); outcome = Unit.INSTANCE; } catch (Throwable th) { outcome = ResultKt.createFailure(th); } return outcome; }
}
