/*
 * Drives one connect attempt for the tile. It gets a client from panelClient, asks tunnelManager to
 * establish a connection, and maps the resulting TunnelLifecycleState onto the tile state in
 * phaseStore and a user message. Cancellation is rethrown, while other throwables set the tile to ERROR. An
 * account refresh is posted to the tile's handler on every exit.
 */
package app.vpn

import android.util.Log
import app.egress.AppContainer
import settings.TileState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.R
import store.vpnvendor.vpnclient.tile.VpnTileService
import store.vpnvendor.vpnclient.vpn.Blocked
import store.vpnvendor.vpnclient.vpn.ConnectedState
import store.vpnvendor.vpnclient.vpn.FailedState
import store.vpnvendor.vpnclient.vpn.Unblocked
import store.vpnvendor.vpnclient.vpn.VpnBypassHelper
import store.vpnvendor.vpnclient.vpn.TunnelLifecycleState

suspend fun CoroutineScope.connectRunner(
    e: AppContainer,
    currentNodeId: String?,
    tile: VpnTileService,
) {
    val holder = VpnStateListener(e, tile)
    try {
        val client = e.panelClient.ensureClient()
        val connector = e.tunnelManager
        // The lambda passed to establish returns true whenever primarySettings is disabled.
        val state = connector.establish(client, currentNodeId, "egress_fail", holder) { !e.primarySettings.isEnabled() }
        handleConnectResult(state, e, tile)
    } catch (c: CancellationException) {
        // Cancellation is propagated, only the refresh below still runs.
        throw c
    } catch (t: Throwable) {
        Log.w("VpnTile", "connectAsync FAILED: ${t.javaClass.simpleName}: ${t.message}", t)
        e.phaseStore.setState(TileState.ERROR)
        tile.showMessage(R.string.toast_vpn_connect_failed)
    } finally {
        // Runs on every exit path, including a rethrown cancellation and a normal result.
        tile.handler.post { tile.refreshAccountAsync() }
    }
}

private suspend fun CoroutineScope.handleConnectResult(
    state: TunnelLifecycleState,
    e: AppContainer,
    tile: VpnTileService,
) {
    when (state) {
        is ConnectedState -> {
            // The toggle may have been switched off while establish was running. In that case the
            // new connection is stopped instead of being shown as connected.
            if (!e.primarySettings.isEnabled()) {
                Log.d("VpnTile", "connectAsync: выключено в последний момент")
                e.phaseStore.setState(TileState.OFF)
                e.phaseStore.setActive(false)
                withContext(Dispatchers.IO) { e.invokeStop() }
                return
            }
            e.phaseStore.setActive(true)
            e.phaseStore.setState(TileState.CONNECTED)
            // The stop handler is nullable, so a missing one is skipped.
            VpnBypassHelper.stopHandler?.invoke()
            Log.d("VpnTile", "connectAsync: CONNECTED server=${state.config.serverId}")
        }
        Unblocked.UNAUTHORIZED -> {
            Log.w("VpnTile", "connectAsync: unauthorized — очистка сессии")
            // The session is cleared and the toggle disabled so the tile does not stay on with
            // rejected credentials. The tunnel is stopped (scheduleRetry), and the expired-auth toast
            // follows.
            e.deviceIdProvider.clearSession()
            e.primarySettings.setEnabled(false)
            e.phaseStore.setState(TileState.OFF)
            e.phaseStore.setActive(false)
            withContext(Dispatchers.IO) { e.scheduleRetry() }
            tile.showMessage(R.string.toast_auth_expired)
        }
        is Blocked -> {
            Log.w("VpnTile", "connectAsync: policy gate=${state.decision}")
            e.phaseStore.setState(TileState.ERROR)
            tile.showMessage(R.string.toast_vpn_connect_failed)
        }
        // RUNNING, IDLE and Blocked all end in the same ERROR state and toast. Only the log
        // message differs.
        Unblocked.RUNNING -> {
            Log.w("VpnTile", "connectAsync: нет рабочей ноды")
            e.phaseStore.setState(TileState.ERROR)
            tile.showMessage(R.string.toast_vpn_connect_failed)
        }
        Unblocked.IDLE -> {
            Log.w("VpnTile", "connectAsync: бюджет поиска исчерпан")
            e.phaseStore.setState(TileState.ERROR)
            tile.showMessage(R.string.toast_vpn_connect_failed)
        }
        Unblocked.STARTING -> {
            // Cancelled by the user: no toast is shown.
            Log.d("VpnTile", "connectAsync: отменено пользователем")
            // Unlike the unauthorized branch, setActive is not called here.
            e.phaseStore.setState(TileState.OFF)
            withContext(Dispatchers.IO) { e.invokeStop() }
        }
        is FailedState -> {
            Log.w(
                "VpnTile",
                "connectAsync FAILED: ${state.cause.javaClass.simpleName}: ${state.cause.message}"
            )
            e.phaseStore.setState(TileState.ERROR)
            tile.showMessage(R.string.toast_vpn_connect_failed)
        }
    }
}
