/*
 * Receives VPN service status callbacks as (enabled, status line) and maps them onto the view
 * model's UI state. An up report sets tunnelUp and shows connecting unless the state is already
 * connected. A down report clears tunnelUp and, when auto-start is on, passes the last probe to
 * onTunnelDown. It then either resets the tunnel and disconnects or just shows OFF. Every call
 * ends by writing enabled into the phase store's flag.
 */
package app.egress

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import store.vpnvendor.vpnclient.MainActivity
import store.vpnvendor.vpnclient.R
import store.vpnvendor.vpnclient.VpnClientApp

/**
 * Реагирует на смену статуса VPN-сервиса (подключён/отключён): обновляет состояние UI,
 * при неожиданном падении туннеля сбрасывает его и сохраняет флаг автозапуска.
 */
class VpnStatusBridge(
    private val activity: MainActivity,
    ) : (Boolean, String?) -> Unit {
    override fun invoke(enabled: Boolean, line: String?) {
        Log.d("VpnStatus", "bridge: enabled=$enabled line=$line")
        val vm = activity.getViewModel()

        if (enabled) {
            val state = vm.uiState
            state.value = state.value.copy(vpnEnabled = true)
            // CONNECTED is left alone, so a repeated up report does not drop the status back to
            // connecting.
            if (vm.uiState.value.vpnState != ConnectionState.CONNECTED) {
                vm.setStatus(
                    ConnectionState.CONNECTING,
                    vm.getString(R.string.state_connecting_title),
                    vm.getString(R.string.state_connecting_body),
                    StateReason.UNKNOWN,
                )
            }
        } else {
            // This is read first, because the branches below change the status.
            val wasRealConnected = vm.uiState.value.vpnState == ConnectionState.CONNECTED
            val state = vm.uiState
            state.value = state.value.copy(vpnEnabled = false)
            // Туннель упал — при включённом автозапуске обрабатываем падение для последней пробы.
            vm.lastProbe?.let {
                if (vm.container.primarySettings.isEnabled()) vm.viewModelScope.launch { vm.onTunnelDown(it) }
            }
            if (wasRealConnected && vm.container.primarySettings.isEnabled()) {
                val watchdog = vm.tunnelJob
                // When the tunnel job is still active, only the status is updated.
                if (watchdog == null || !watchdog.isActive) {
                    // Сторож туннеля не активен — сбрасываем туннель и отключаемся с причиной.
                    Log.w("VpnClient", "tunnel DOWN неожиданно — планирую автовосстановление")
                    vm.resetTunnel()
                    vm.disconnect(
                        full = false,
                        reason = when {
                            !vm.hasNetwork() -> StateReason.NO_NETWORK
                            vm.isDozing() -> StateReason.DOZE
                            else -> StateReason.TUNNEL_LOST
                        },
                    )
                } else {
                    // Сторож жив — только обновляем статус.
                    val reason = if (vm.container.primarySettings.isEnabled()) vm.currentReason()
                        else StateReason.USER
                    vm.setStatus(
                        ConnectionState.OFF,
                        line ?: vm.getString(R.string.state_off_title),
                        vm.getString(R.string.state_off_body),
                        reason,
                    )
                }
            } else {
                // With auto-start off the drop is put down to the user; otherwise the view model's
                // current reason is used.
                val reason = if (vm.container.primarySettings.isEnabled()) vm.currentReason()
                    else StateReason.USER
                vm.setStatus(
                    ConnectionState.OFF,
                    line ?: vm.getString(R.string.state_off_title),
                    vm.getString(R.string.state_off_body),
                    reason,
                )
            }
        }
        val app = activity.application as VpnClientApp
        // The phase store's flag, not the user's wish (primarySettings), follows the tunnel.
        app.container.phaseStore.setEnabled(enabled)
    }
}
