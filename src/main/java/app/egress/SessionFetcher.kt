/*
 * Requests the session snapshot for one client id from the panel client.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Запрашивает текущий снимок сессии. */
class SessionFetcher(
    private val client: PanelHttpClient,
    private val clientId: String,
) {
    suspend fun fetch() = client.session(clientId)
}
