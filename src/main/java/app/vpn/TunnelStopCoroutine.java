/*
 * Coroutine body that calls stop on the VpnTunnelManager held in the builder's bottomRightSize and
 * returns a C2.g_2 wrapping either C2.j_2.a or the value u3.g_2.v builds from the failure.
 */
package app.vpn;

import app.context.Continuation;
import app.egress.CornerShapeBuilder;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;

/**
 * Calls the tunnel manager and wraps the outcome, or the thrown failure, in a result.
 */
public final class TunnelStopCoroutine extends I2.i implements O2.e_2 {
	public Object scope;
	public final CornerShapeBuilder builder;

	public TunnelStopCoroutine(CornerShapeBuilder builder, Continuation completion) {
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

	@Override public Object invoke(Object obj, Object obj2) { return ((TunnelStopCoroutine) create((Z2.B) obj, (Continuation) obj2)).invokeSuspend(C2.j_2.a); }

	/**
	 * There is no suspension point; any Throwable from stop, Errors included, is caught and
	 * returned, not thrown.
	 */
	@Override public Object invokeSuspend(Object obj) { u3.g_2.d0(obj); Z2.B scope = (Z2.B) this.scope; CornerShapeBuilder builder = this.builder; Object outcome; try { ((VpnTunnelManager) builder.bottomRightSize).stop(); outcome = C2.j_2.a; } catch (Throwable th) { outcome = u3.g_2.v(th); } return new C2.g_2(outcome); }
}
