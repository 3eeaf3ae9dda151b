/*
 * Turns VPN events into tile updates: it writes the state into the controller's phaseStore
 * settings and queues a refresh on the service's handler. Only onConnected and onLog act; the
 * other events are ignored and tryNode answers at once.
 */
package app.vpn;

import app.egress.AppContainer;
import settings.AutoStartSettings;
import settings.TileState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import store.vpnvendor.vpnclient.panel.PanelHttpClient;
import store.vpnvendor.vpnclient.tile.VpnTileService;
import store.vpnvendor.vpnclient.vpn.ProbeResult;
import store.vpnvendor.vpnclient.vpn.VpnEvents;

public final class VpnStateListener implements VpnEvents {
	public final AppContainer controller;
	public final VpnTileService service;

	public VpnStateListener(AppContainer controller, VpnTileService service) {
		this.controller = controller;
		this.service = service;
	}

	/**
	 * Both writes happen before the refresh is queued, so the queued task runs after CONNECTED and
	 * enabled are set.
	 */
	@Override public void onConnected() {
		AppContainer controller = this.controller;
		controller.phaseStore.setState(TileState.CONNECTED);
		controller.phaseStore.setEnabled(true);
		VpnTileService service = this.service;
		service.handler.post(new ServiceTask(service, 2));
	}

	@Override public void onConnecting() {}

	@Override public void onDisconnected() {}

	/**
	 * Each log line sets CONNECTING but leaves the enabled flag as it was.
	 */
	@Override public void onLog(String message, String _ignore) {
		controller.phaseStore.setState(TileState.CONNECTING);
		VpnTileService service = this.service;
		service.handler.post(new ServiceTask(service, 1));
	}

	/**
	 * Returns Unit.INSTANCE at once without using the caller, the arguments or the continuation.
	 */
	@Override public Object tryNode(PanelHttpClient caller, String _ignore, int _ignore2, String _ignore3, ProbeResult _ignore4, Continuation continuation) { return Unit.INSTANCE; }

	@Override public void onFailover(int fromIndex, String reason, int toIndex) {}

	@Override public void onServerSelected(Integer index) {}
}
