/*
 * Requests nodeId's config from the panel with the type string "awg" and returns the result as
 * Any.
 */
package store.vpnvendor.vpnclient.vpn

import store.vpnvendor.vpnclient.panel.PanelHttpClient

class FetchAwgConfigJob(
    private val panelClient: PanelHttpClient,
    private val nodeId: String
) {
    suspend fun execute(): Any = panelClient.config(nodeId, "awg")
}
