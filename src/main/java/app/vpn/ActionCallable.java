/*
 * Computes a result from the captured object when invoke() is called, with kind picking the cast and
 * the computation; kind 0 and the default run the same check through different holders.
 */
package app.vpn;

import java.io.IOException;
import java.util.List;

import app.egress.AppContainer;
import settings.AutoStartSettings;
import settings.DeviceIdProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

import store.vpnvendor.vpnclient.vpn.VpnConnectCoordinator;

/**
 * Callable holding a captured value; {@code kind} selects what is computed from it.
 */
public final class ActionCallable implements Function0 {
	public final Object value;
	public final int kind;

	public ActionCallable(int kind, Object value) {
		this.kind = kind;
		this.value = value;
	}

	@Override public Object invoke() {
		switch (kind) {
			case 0: {
				AppContainer builder = (AppContainer) value;
				// True only when the settings report enabled and a device id is present; a null id
				// gives false.
				return builder.primarySettings.isEnabled() && builder.deviceIdProvider.getDeviceId() != null;
			}
			// floatValue throws NullPointerException on a null value; the same boxed Float is
			// returned.
			case 1: { Float f = (Float) value; f.floatValue(); return f; }
			case 2: return value;
			case 3: return (List) value;
			// getClass fails fast on null; an IOException from ping is passed to close$okhttp with
			// PROTOCOL_ERROR for both codes, and Unit.INSTANCE is returned either way.
			case 4: { Http2Connection connection = (Http2Connection) value; connection.getClass(); try { connection.getWriter().ping(false, 2, 0); } catch (IOException e) { ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR; connection.close$okhttp(errorCode, errorCode, e); } return Unit.INSTANCE; }
			default: {
				VpnConnectCoordinator coordinator = (VpnConnectCoordinator) value;
				return coordinator.container.primarySettings.isEnabled() && coordinator.container.deviceIdProvider.getDeviceId() != null;
			}
		}
	}
}
