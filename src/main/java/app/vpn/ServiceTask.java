/*
 * Refreshes a tile service's tile; every kind calls refreshTile, so kind only tells instances
 * apart and any value behaves the same.
 */
package app.vpn;

import store.vpnvendor.vpnclient.tile.VpnTileService;

/**
 * Refreshes the tile of the given service; every {@code kind} does the same.
 */
public final class ServiceTask implements Runnable {
	public final VpnTileService service;
	public final int kind;

	public ServiceTask(VpnTileService service, int kind) {
		this.kind = kind;
		this.service = service;
	}

	@Override public void run() {
		switch (kind) {
			case 0: service.refreshTile(); break;
			case 1: service.refreshTile(); break;
			case 2: service.refreshTile(); break;
			default: service.refreshTile(); break;
		}
	}
}
