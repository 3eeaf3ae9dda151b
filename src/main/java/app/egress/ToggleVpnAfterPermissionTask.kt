/*
 * Cancels running jobs, marks the view model as connecting, runs the tunnel start on the IO
 * dispatcher, and then records the VPN as off with reason USER.
 */
package app.egress

import store.vpnvendor.vpnclient.R
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ToggleVpnAfterPermissionTask(private val viewModel: VpnViewModel) {
    suspend fun run() {
        viewModel.cancelJobs()
        viewModel.setConnecting(true)
        withContext(Dispatchers.IO, app.egress.StartTunnelSuspend(viewModel, null) as suspend CoroutineScope.() -> Any?)
        // Clears both vpnEnabled and busy together in one copy.
        viewModel.uiState.value = (viewModel.uiState.value).copy(vpnEnabled = false, busy = false)
        viewModel.setStatus(
            ConnectionState.OFF,
            viewModel.getString(R.string.status_off_title),
            viewModel.getString(R.string.status_off_body),
            StateReason.USER,
        )
        Log.d("VpnClient", "toggleVpnAfterPermission: отменено")
    }
}
