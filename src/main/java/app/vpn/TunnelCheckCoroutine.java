/*
 * Coroutine body that stops the tunnel manager held in builder.bottomRightSize and wraps C2.j_2.a,
 * or u3.g_2.v of the failure, in C2.g_2.
 */
package app.vpn;

import app.context.Continuation;
import app.egress.CornerShapeBuilder;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class TunnelCheckCoroutine extends I2.i implements O2.e_2 {
	public Object scope;
	public final CornerShapeBuilder builder;

	public TunnelCheckCoroutine(CornerShapeBuilder builder, Continuation completion) {
		super(2, completion);
		this.builder = builder;
	}

	/**
	 * Each start builds a fresh instance sharing builder, storing value as scope.
	 */
	@Override public Continuation create(Object value, Continuation continuation) {
		TunnelCheckCoroutine coroutine = new TunnelCheckCoroutine(builder, continuation);
		coroutine.scope = value;
		return coroutine;
	}

	@Override public Object invoke(Object obj, Object obj2) { return ((TunnelCheckCoroutine) create((Z2.B) obj, (Continuation) obj2)).invokeSuspend(C2.j_2.a); }

	/**
	 * Completes in one call; any Throwable from stop is caught and returned wrapped rather than
	 * propagated.
	 */
	@Override public Object invokeSuspend(Object obj) { u3.g_2.d0(obj); Z2.B scope = (Z2.B) this.scope; CornerShapeBuilder builder = this.builder; Object outcome; try { ((VpnTunnelManager) builder.bottomRightSize).stop(); outcome = C2.j_2.a; } catch (Throwable th) { outcome = u3.g_2.v(th); } return new C2.g_2(outcome); }
}
