/*
 * Cancels jobs, pauses the tunnel on the IO dispatcher, then marks the VPN disabled and sets the
 * OFF status with reason USER.
 */
package app.egress

import store.vpnvendor.vpnclient.R
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class DisconnectVpnTask(private val viewModel: VpnViewModel) {
    suspend fun run() {
        viewModel.cancelJobs()
        viewModel.setConnecting(true)
        // The UI state changes only after this pause call returns.
        withContext(Dispatchers.IO, app.egress.PauseTunnelSuspend(viewModel, null) as suspend CoroutineScope.() -> Any?)
        viewModel.uiState.value = (viewModel.uiState.value).copy(vpnEnabled = false)
        viewModel.setStatus(
            ConnectionState.OFF,
            viewModel.getString(R.string.status_off_title),
            viewModel.getString(R.string.status_off_body),
            StateReason.USER,
        )
        Log.d("VpnClient", "tunnel disconnected")
    }
}
