/*
 * Coroutine body that calls stop on the container's vpnTunnelManager and
 * returns an unboxed kotlin.Result value: Unit.INSTANCE or what ResultKt.createFailure builds
 * from the failure.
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

/**
 * Calls the tunnel manager and wraps the outcome, or the thrown failure, in a result.
 */
public final class TunnelStopCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public Object scope;
	public final AppContainer builder;

	public TunnelStopCoroutine(AppContainer builder, Continuation completion) {
		super(2, completion);
		this.builder = builder;
	}

	/**
	 * Each start gets a fresh instance sharing builder, with value kept as scope for
	 * invokeSuspend.
	 */
	@Override public Continuation create(Object value, Continuation continuation) {
		TunnelStopCoroutine coroutine = new TunnelStopCoroutine(builder, continuation);
		coroutine.scope = value;
		return coroutine;
	}

	@Override public Object invoke(Object scope, Object continuation) { return ((TunnelStopCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); }

	/**
	 * There is no suspension point; any Throwable from stop, Errors included, is caught and
	 * returned, not thrown.
	 */
	@Override public Object invokeSuspend(Object result) { ResultKt.throwOnFailure(result); CoroutineScope scope = (CoroutineScope) this.scope; AppContainer builder = this.builder; Object outcome; try { builder.vpnTunnelManager.stop(); outcome = Unit.INSTANCE; } catch (Throwable th) { outcome = ResultKt.createFailure(th); } return outcome; }
}
