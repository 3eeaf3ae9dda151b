/*
 * Stops the connection inside withContext, then marks the tile inactive and posts the OFF state to
 * the tile's handler.
 */
package app.vpn

import app.egress.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.tile.VpnTileService

suspend fun CoroutineScope.disconnectRunner(
    e: AppContainer,
    tile: VpnTileService,
) {
    withContext(Dispatchers.IO) { e.invokeStop() }
    e.phaseStore.setActive(false)
    tile.handler.post { tile.updateState(settings.TileState.OFF) }
}
