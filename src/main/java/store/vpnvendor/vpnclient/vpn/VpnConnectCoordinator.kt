/*
 * Runs VPN connect attempts one at a time and turns each outcome into the shared status flag and
 * the quick-settings tile state. An attempt first checks for an existing VPN transport, then asks
 * the tunnel connector for a tunnel and branches on the returned state. The "boot" tag goes
 * through a relocation step instead. Every path after the tile shows CONNECTING ends in the
 * finally block, which asks the system to put the tile into listening state again.
 */
package store.vpnvendor.vpnclient.vpn

import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.service.quicksettings.TileService
import android.util.Log
import app.egress.AppContainer
import app.egress.VpnStateCallback
import settings.TileState
import kotlin.jvm.Volatile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.tile.VpnTileService

/**
 * Координатор подключения VPN.
 *
 * [connect] выполняется под mutex, поэтому одновременные вызовы
 * сериализуются.
 *
 * При tag == "boot" подключение идёт через [relocateBootNode]: если текущий
 * узел не поднялся, выполняется переезд на другой узел.
 */
internal class VpnConnectCoordinator(@JvmField val container: AppContainer) {

    /**
     * Held for the whole of connect, network waits included, so a second caller blocks until the
     * first finishes; if the first succeeded, the second then returns early through
     * hasVpnTransport.
     */
    private val mutex = Mutex()

    @JvmField @Volatile var bootConnectInProgress = false
    @Volatile var relocated = false

    /**
     * Returns true only when a VPN transport already exists or a new tunnel came up while the
     * setting stayed enabled. Apart from the blank-token exit, every false result also leaves
     * phaseStore.active false.
     */
    suspend fun connect(deviceToken: String, tag: String): Boolean {
        return mutex.withLock {
            if (deviceToken.isBlank()) {
                Log.w(TAG, "$tag: нет device_token")
                return false
            }
            // Уже поднят — не реконнектим.
            if (hasVpnTransport()) {
                Log.d(TAG, "$tag: туннель уже поднят")
                container.phaseStore.active = true
                return true
            }
            // Сбрасываем флаги перед новой попыткой.
            container.phaseStore.active = false
            bootConnectInProgress = true
            relocated = false
            container.phaseStore.setTileState(TileState.CONNECTING)
            requestTileUpdate()
            Log.d(TAG, "$tag: connect start")
            try {
                val client = container.panelClient.ensureClient()
                // stillWanted re-reads the enabled setting on every call, so the connector and the
                // relocation step see a switch-off made during the attempt.
                val events = VpnStateCallback(1, this)
                val stillWanted = { container.primarySettings.isEnabled() }
                // Exact string match; any other tag takes the direct establish path.
                val state = if (tag == "boot") {
                    relocateBootNode(client, deviceToken, events, stillWanted)
                } else {
                    container.tunnelManager.establish(client, deviceToken, "egress_fail", events) { !stillWanted() }
                }
                when (state) {
                    is ConnectedState -> {
                        // Пользователь мог выключить VPN во время подключения — не выставляем active.
                        if (!container.primarySettings.isEnabled()) {
                            Log.d(TAG, "$tag: выключено в последний момент")
                            container.phaseStore.setTileState(TileState.OFF)
                            container.phaseStore.active = false
                            // Runs on the IO dispatcher while the mutex is still held, so the next
                            // connect waits for it to finish.
                            withContext(Dispatchers.IO) { onBackgroundDisconnect() }
                            return false
                        }

                        container.phaseStore.active = true
                        container.phaseStore.setTileState(TileState.CONNECTED)
                        // Уведомляем слушателя о переходе в CONNECTED.
                        VpnBypassHelper.stopHandler?.invoke()
                        Log.d(TAG, "$tag: CONNECTED server=${state.config.serverId}")
                        return true
                    }

                    Unblocked.STARTING -> {
                        Log.d(TAG, "$tag: отменено пользователем")
                        container.phaseStore.setTileState(TileState.OFF)
                        container.phaseStore.active = false
                        withContext(Dispatchers.IO) { onUserCancelled() }
                        return false
                    }

                    Unblocked.UNAUTHORIZED -> {
                        Log.w(TAG, "$tag: unauthorized — очистка сессии")
                        // Сессия недействительна — очищаем её и выключаем VPN.
                        container.deviceIdProvider.clear()
                        container.primarySettings.setEnabled(false)
                        container.phaseStore.setTileState(TileState.OFF)
                        container.phaseStore.active = false
                        withContext(Dispatchers.IO) { onUnauthorized() }
                        return false
                    }

                    else -> { // FailedState, Blocked, Unblocked.RUNNING, Unblocked.IDLE
                        Log.w(TAG, "$tag: connect failed: $state")
                        container.phaseStore.setTileState(TileState.ERROR)
                        container.phaseStore.active = false
                        return false
                    }
                }
            } catch (e: CancellationException) {
                container.phaseStore.setTileState(TileState.OFF)
                container.phaseStore.active = false
                throw e
            } catch (e: Throwable) {
                Log.w(TAG, "$tag: connect FAILED: ${e.javaClass.simpleName}: ${e.message}", e)
                container.phaseStore.setTileState(TileState.ERROR)
                container.phaseStore.active = false
                return false
            } finally {
                bootConnectInProgress = false
                requestTileUpdate()
            }
        }
    }

    /** Подключение при загрузке: если текущий узел не поднялся, пробуем переехать на другой. */
    suspend fun relocateBootNode(
        client: PanelHttpClient,
        deviceToken: String,
        events: VpnEvents,
        stillWanted: () -> Boolean,
    ): TunnelLifecycleState {
        val current = container.tunnelManager.connectCurrent(client, deviceToken, events) { !stillWanted() }
        if (current is FailedState && stillWanted()) {
            // If the lookup fails, from becomes null and relocation is still attempted with it.
            val from = runCatching { withContext(Dispatchers.IO) { bootCurrentServerId(client, deviceToken) } }.getOrNull()
            // Checked again because the lookup can take time, during which the user may have
            // switched VPN off.
            if (stillWanted()) {
                Log.w(TAG, "boot: current node failed, relocate from=$from")
                // runCatching also catches cancellation, so onFailure rethrows it; other
                // relocation errors are only logged.
                runCatching {
                    withContext(Dispatchers.IO) { bootRelocateServer(client, deviceToken, from) }
                }.onFailure { e ->
                    if (e is CancellationException) throw e
                    Log.w(TAG, "boot: relocate FAILED: ${e.javaClass.simpleName}: ${e.message}")
                }
                relocated = true
            }
        }
        // Returns the original state from the current node, so a boot attempt whose node failed
        // still ends with the ERROR tile even when relocation ran.
        return current
    }

    /** The boot connect's current node: the server id of the config the panel gives the device. */
    private suspend fun bootCurrentServerId(client: PanelHttpClient, deviceToken: String): Int? =
        ServerIdFetcher(client, deviceToken).fetch()

    /** Moves the device at the panel to another node than [from]. */
    private suspend fun bootRelocateServer(client: PanelHttpClient, deviceToken: String, from: Int?): Any =
        RelocateSuspendJob(client, deviceToken, "boot", listOfNotNull(from)).execute()

    // The tunnel is stopped when the user switched off during the connect, cancelled it, or the
    // panel refused the session; each returns the Result the stop job gives.
    private fun onBackgroundDisconnect(): Any? = StopHealthJob(this, null).invoke(null, null)

    private fun onUserCancelled(): Any? = StopTunnelJob(this, null).invoke(null, null)

    private fun onUnauthorized(): Any? = StopWatchdogJob(this, null).invoke(null, null)

    /** Asks the system to redraw the quick-settings tile (VpnStateCallback's coordinator events). */
    fun refresh() = requestTileUpdate()

    /** Имеется ли активный VPN-транспорт в системе. */
    private fun hasVpnTransport(): Boolean {
        // A missing service or any exception while scanning networks counts as no VPN transport.
        val cm = container.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        return runCatching {
            cm.allNetworks.any { nw ->
                cm.getNetworkCapabilities(nw)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
            }
        }.getOrElse { false }
    }

    /**
     * Any failure from the tile request is swallowed, so a tile problem never changes the result
     * of a connect.
     */
    private fun requestTileUpdate() {
        runCatching {
            @Suppress("DEPRECATION")
            TileService.requestListeningState(
                container.context,
                ComponentName(container.context, VpnTileService::class.java),
            )
        }
    }

    private companion object {
        private const val TAG = "VpnConnectCoordinator"
    }
}
