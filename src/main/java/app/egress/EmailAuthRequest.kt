/*
 * Sends an e-mail sign-in request to the panel. The address has surrounding whitespace trimmed,
 * the password and code are sent as given, and a literal client version and the osVersionString
 * result are added.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.EmailAuthRequestBody
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.osVersionString

/** Отправляет на панель запрос входа по e-mail. */
class EmailAuthRequest(
    private val client: PanelHttpClient,
    private val email: String,
    private val password: String,
    private val code: String,
) {
    suspend fun send() = client.authEmailRequest(
        EmailAuthRequestBody(
            email = email.trim(),
            password = password,
            emailCode = code,
            clientVersion = "0.6.1",
            osVersion = osVersionString(),
        ),
    )
}
