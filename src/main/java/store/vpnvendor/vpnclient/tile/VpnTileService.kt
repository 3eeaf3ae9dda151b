/*
 * The quick-settings tile. It draws the connection phase kept in phaseStore (CONNECTING and
 * CONNECTED show the tile active, OFF and ERROR inactive) and toggles the VPN on a click: on
 * through connectRunner, off through disconnectRunner. The runners and VpnStateListener write the
 * phase and post refreshes and messages to handler; the connect coordinator and the tunnel listener
 * reach the tile through TileService.requestListeningState, which ends in onStartListening.
 */
package store.vpnvendor.vpnclient.tile

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.util.Log
import androidx.annotation.StringRes
import app.egress.AppContainer
import app.vpn.DeferredAction
import app.vpn.connectRunner
import app.vpn.disconnectRunner
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import settings.TileState
import store.vpnvendor.vpnclient.R
import store.vpnvendor.vpnclient.VpnClientApp

class VpnTileService : TileService() {

    /** The main-thread handler the runners and VpnStateListener post tile work to. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Not cancelled when the system unbinds the tile, so a connect or disconnect started by a
     * click runs to its end and leaves the phase it reached.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val container: AppContainer
        get() = (application as VpnClientApp).container

    override fun onStartListening() {
        super.onStartListening()
        refreshTile()
    }

    /** CONNECTED or CONNECTING switches the VPN off; OFF or ERROR switches it on. */
    override fun onClick() {
        super.onClick()
        val e = container
        when (e.phaseStore.tileState) {
            TileState.CONNECTED, TileState.CONNECTING -> {
                Log.d("VpnTile", "click: disconnect")
                // A connect still running sees the switch-off through its cancel check.
                e.primarySettings.setEnabled(false)
                scope.launch { disconnectRunner(e, this@VpnTileService) }
            }
            else -> {
                Log.d("VpnTile", "click: connect")
                // Set before the connect, whose cancel check reads it as the wish to stay on.
                e.primarySettings.setEnabled(true)
                updateState(TileState.CONNECTING)
                val token = e.deviceIdProvider.currentDeviceId()
                scope.launch { connectRunner(e, token, this@VpnTileService) }
            }
        }
    }

    /** Stores the phase and draws it. */
    fun updateState(state: TileState) {
        container.phaseStore.setState(state)
        refreshTile()
    }

    /** Draws the stored phase; does nothing while the tile is not bound. */
    fun refreshTile() {
        val tile = qsTile ?: return
        val state = container.phaseStore.tileState
        tile.state = when (state) {
            TileState.CONNECTED, TileState.CONNECTING -> Tile.STATE_ACTIVE
            TileState.OFF, TileState.ERROR -> Tile.STATE_INACTIVE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tile.subtitle = statusMessage(
                when (state) {
                    TileState.CONNECTED -> R.string.status_connected_title
                    TileState.CONNECTING -> R.string.state_connecting_title
                    TileState.OFF -> R.string.state_off_title
                    TileState.ERROR -> R.string.toast_vpn_connect_failed
                }
            )
        }
        tile.updateTile()
    }

    /** Redraws the tile after a connect attempt, once the main thread is free. */
    fun refreshAccountAsync() {
        scope.launch { refreshTile() }
    }

    /** Shows the string as a long toast on the main thread (DeferredAction kind 0). */
    fun showMessage(@StringRes resId: Int) {
        handler.post(DeferredAction(resId, 0, this))
    }

    /** The string in the language chosen in the app settings; "system" keeps the device locale. */
    fun statusMessage(resId: Int): String {
        val lang = applicationContext.getSharedPreferences("vpnclient_settings", Context.MODE_PRIVATE)
            .getString("language", "ru") ?: "ru"
        if (lang == "system") return getString(resId)
        val config = Configuration(resources.configuration)
        config.setLocale(Locale(lang))
        return createConfigurationContext(config).getString(resId)
    }
}
