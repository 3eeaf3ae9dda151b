/*
 * Verifies a deep link's sign-in token with the panel and stores the device token that comes back.
 * The busy flag is set first, the request runs on the IO dispatcher, and then the token is saved, a
 * snackbar is shown and the status is refreshed, in that order. Any failure is logged and shown as an
 * error snackbar instead.
 */
package app.egress

import store.vpnvendor.vpnclient.R
import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.panel.EmailAuthVerifyBody
import store.vpnvendor.vpnclient.panel.osVersionString

/** MainActivity launches this with the deep link's token. */
class ConsumeDeepLinkTokenTask(
    private val viewModel: VpnViewModel,
    private val token: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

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
                    token = token.trim(),
                    deviceId = did,
                    appVersion = "0.6.1",
                    osVersion = osVersionString()
                ))()
            }
            viewModel.saveDeviceToken(r.deviceToken)
            viewModel.showMessage(viewModel.getString(R.string.msg_signed_in))
            viewModel.refreshStatus()
            viewModel.startProbe()
        } catch (e: Throwable) {
            Log.w("VpnClient", "consumePendingDeepLinkToken FAILED: ${e.javaClass.simpleName}: ${e.message}", e)
            viewModel.showMessage(viewModel.errorText(e))
        }
        state.value = (state.value).copy(busy = false)
    }
}
