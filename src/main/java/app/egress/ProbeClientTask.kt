package app.egress

import store.vpnvendor.vpnclient.panel.PanelHttpClient

/**
 * Exposes the panel client's probe as a single suspend call.
 */
private class ProbeClientTask(private val client: PanelHttpClient) {
    suspend fun run() = client.probe()
}
