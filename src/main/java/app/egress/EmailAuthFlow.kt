/*
 * Marks the view model busy, sends the e-mail sign-in request on the IO dispatcher with a fresh
 * random request id, then stores the session and device ids for later use. Polling runs in its own
 * viewModelScope coroutine, so this function returns without waiting for the code to be confirmed.
 */
package app.egress

import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Requests an e-mail sign-in code, remembers the auth session and starts polling it.
 */
internal suspend fun VpnViewModel.emailAuthFlow(email: String) {
    try {
        st.value = st.value.copy(busy = true)
        val client = container.panelClient.ensureClient()
        val deviceId = container.deviceIdProvider.get()
        val requestId = UUID.randomUUID().toString()
        val emailResp = withContext(Dispatchers.IO) {
            client.sendEmailAuthRequest(StartEmailAuthRequest(
                email = email, deviceId = deviceId,
                verificationCode = null, turnstileToken = null, requestId = requestId,
            ))
        }
        showMessage(getString(2131755343))
        // Fall back to the local request id when the panel returns no session id.
        val sessionId = emailResp.authSessionId ?: requestId
        lastAuthRequestId = sessionId
        lastDeviceId = deviceId
        viewModelScope.launch { pollEmailAuth(client, sessionId, deviceId) }
    } catch (t: Throwable) {
        showMessage(errorText(t))
    }
    // This runs after the try/catch, so busy is cleared on both success and failure while polling
    // may still be running.
    st.value = st.value.copy(busy = false)
}
