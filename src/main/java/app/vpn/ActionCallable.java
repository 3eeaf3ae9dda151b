/*
 * Computes a result from the captured object when a() is called, with kind picking the cast and
 * the computation; kind 0 and the default run the same check through different holders.
 */
package app.vpn;

import java.io.IOException;
import java.util.List;

import app.egress.CornerShapeBuilder;
import app.state.AutoStartSettings;
import app.state.DeviceIdProvider;
import q3.s_2;

import store.vpnvendor.vpnclient.vpn.VpnConnectCoordinator;

/**
 * Callable holding a captured value; {@code kind} selects what is computed from it.
 */
public final class ActionCallable implements O2.a_2 {
	public final Object value;
	public final int kind;

	public ActionCallable(int kind, Object value) {
		this.kind = kind;
		this.value = value;
	}

	@Override public Object a() {
		switch (kind) {
			case 0: {
				CornerShapeBuilder builder = (CornerShapeBuilder) value;
				// True only when the settings report enabled and a device id is present; a null id
				// gives false.
				return ((AutoStartSettings) builder.bottomLeftCorner).isEnabled() && ((DeviceIdProvider) builder.bottomRightCorner).getDeviceId() != null;
			}
			// floatValue throws NullPointerException on a null value; the same boxed Float is
			// returned.
			case 1: { Float f = (Float) value; f.floatValue(); return f; }
			case 2: return value;
			case 3: return (List) value;
			// getClass fails fast on null; an IOException from h is passed to a with
			// PROTOCOL_ERROR for both codes, and C2.j_2.a is returned either way.
			case 4: { s_2 connection = (s_2) value; connection.getClass(); try { connection.G.h(2, 0, false); } catch (IOException e) { q3.b_2 errorCode = q3.b_2.PROTOCOL_ERROR; connection.a(errorCode, errorCode, e); } return C2.j_2.a; }
			default: {
				VpnConnectCoordinator coordinator = (VpnConnectCoordinator) value;
				return ((AutoStartSettings) coordinator.serviceHost.bottomLeftCorner).isEnabled() && ((DeviceIdProvider) coordinator.serviceHost.bottomRightCorner).getDeviceId() != null;
			}
		}
	}
}
