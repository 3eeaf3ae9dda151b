/*
 * Coroutine body that stops the tunnel manager found in builder.bottomRightSize and wraps
 * C2.j_2.a, or u3.g_2.v of the thrown failure, in C2.g_2.
 */
package app.vpn;

import app.context.Continuation;
import app.egress.CornerShapeBuilder;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class TunnelRetryCoroutine extends I2.i implements O2.e_2 {
	public Object scope;
	public final CornerShapeBuilder builder;

	public TunnelRetryCoroutine(CornerShapeBuilder builder, Continuation continuation) {
		super(2, continuation);
		this.builder = builder;
	}

	/**
	 * A fresh instance is made per start, sharing builder and keeping the given value as scope.
	 */
	@Override public Continuation create(Object obj, Continuation continuation) { TunnelRetryCoroutine coroutine = new TunnelRetryCoroutine(builder, continuation); coroutine.scope = obj; return coroutine; }

	@Override public Object invoke(Object obj, Object obj2) { return ((TunnelRetryCoroutine) create((Z2.B) obj, (Continuation) obj2)).invokeSuspend(C2.j_2.a); }

	/**
	 * Finishes in one call: stop's success or any Throwable becomes the returned result, never an
	 * exception.
	 */
	@Override public Object invokeSuspend(Object obj) { u3.g_2.d0(obj); Z2.B scope = (Z2.B) this.scope; CornerShapeBuilder builder = this.builder; Object outcome; try { ((VpnTunnelManager) builder.bottomRightSize).stop(); outcome = C2.j_2.a; } catch (Throwable th) { outcome = u3.g_2.v(th); } return new C2.g_2(outcome); }
}
