/*
 * Coroutine body that stops the tunnel manager stored in builder.bottomRightSize and returns
 * C2.g_2 around C2.j_2.a or u3.g_2.v of the failure.
 */
package app.vpn;

import app.context.Continuation;
import app.egress.CornerShapeBuilder;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

public final class TunnelLoopCoroutine extends I2.i implements O2.e_2 {
	public Object scope;
	public final CornerShapeBuilder builder;

	public TunnelLoopCoroutine(CornerShapeBuilder builder, Continuation completion) {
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

	@Override public Object invoke(Object obj, Object obj2) { return ((TunnelLoopCoroutine) create((Z2.B) obj, (Continuation) obj2)).invokeSuspend(C2.j_2.a); }

	/**
	 * No suspension happens; the outcome of stop, success or any Throwable, is returned wrapped
	 * instead of thrown.
	 */
	@Override public Object invokeSuspend(Object obj) { u3.g_2.d0(obj); Z2.B scope = (Z2.B) this.scope; CornerShapeBuilder builder = this.builder; Object outcome; try { ((VpnTunnelManager) builder.bottomRightSize).stop(); outcome = C2.j_2.a; } catch (Throwable th) { outcome = u3.g_2.v(th); } return new C2.g_2(outcome); }
}
