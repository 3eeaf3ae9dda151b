/*
 * Marks the view model busy, sends the e-mail sign-in request on the IO dispatcher with a fresh
 * random request id, then stores the session and device ids for later use. Polling runs in its own
 * viewModelScope coroutine, so this function returns without waiting for the code to be confirmed.
 */
package app.egress

import store.vpnvendor.vpnclient.R
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.panel.EmailAuthRequestBody
import store.vpnvendor.vpnclient.panel.osVersionString

/**
 * Requests an e-mail sign-in code, remembers the auth session and starts polling it.
 */
internal suspend fun VpnViewModel.emailAuthFlow(email: String) {
    try {
        uiState.value = uiState.value.copy(busy = true)
        val client = container.panelClient.ensureClient()
        val deviceId = container.deviceIdProvider.get()
        val requestId = UUID.randomUUID().toString()
        val emailResp = withContext(Dispatchers.IO) {
            client.authEmailRequest(EmailAuthRequestBody(
                email = email, deviceId = deviceId, authSessionId = requestId,
                appVersion = VpnViewModel.APP_VERSION, osVersion = osVersionString(),
            ))
        }
        showMessage(getString(R.string.msg_email_sent))
        // Fall back to the local request id when the panel returns no session id.
        val sessionId = emailResp.authSessionId ?: requestId
        authId = sessionId
        authToken = deviceId
        viewModelScope.launch { pollEmailAuth(client, sessionId, deviceId) }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        showMessage(errorText(t))
    }
    // This runs after the try/catch, so busy is cleared on both success and failure while polling
    // may still be running.
    uiState.value = uiState.value.copy(busy = false)
}

/** SettingsChangeHandler's e-mail entry launches this: the body above. */
class InputSubmitCoroutine(private val vm: VpnViewModel, private val email: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.emailAuthFlow(email)
}
