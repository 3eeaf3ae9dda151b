/*
 * Verifies an email against the panel and stores the device token that comes back. The busy flag
 * is set first, the request runs on the IO dispatcher, and then the token is saved, a snackbar is
 * shown and the VPN and status are refreshed, in that order. Any failure is logged and shown as an
 * error snackbar instead.
 */
package app.egress

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.panel.EmailAuthVerifyBody
import store.vpnvendor.vpnclient.panel.osVersionString

private class ConsumeDeepLinkTokenTask(private val viewModel: VpnViewModel, private val email: String) {
    suspend fun run() {
        // The state holder is captured here so the busy reset at the end runs after both the
        // success and the caught-failure paths.
        val state = viewModel.uiState
        try {
            viewModel.uiState.value = (viewModel.uiState.value).copy(busy = true)
            val client = viewModel.container.panelClient.ensureClient()
            val did = viewModel.container.deviceIdProvider.deviceId()
            // The email is trimmed before sending.
            val r = withContext(Dispatchers.IO) {
                EmailAuthVerifyCall(client, EmailAuthVerifyBody(
                    email = email.trim(),
                    deviceId = did,
                    clientVersion = "0.6.1",
                    os = osVersionString()
                ))()
            }
            viewModel.saveDeviceToken(r.deviceToken)
            viewModel.showSnackbar(viewModel.getString(2131755355))
            viewModel.refreshVpnState()
            viewModel.refreshStatus()
        } catch (e: Throwable) {
            Log.w("VpnClient", "consumePendingDeepLinkToken FAILED: ${e.javaClass.simpleName}: ${e.message}", e)
            viewModel.showSnackbar(viewModel.errorMessage(e))
        }
        state.value = (state.value).copy(busy = false)
    }
}
