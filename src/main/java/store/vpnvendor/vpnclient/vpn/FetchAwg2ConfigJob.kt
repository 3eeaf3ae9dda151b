/*
 * Asks the panel for nodeId's config of type "awg2" and returns the untyped result.
 */
package store.vpnvendor.vpnclient.vpn

import store.vpnvendor.vpnclient.panel.PanelHttpClient

class FetchAwg2ConfigJob(
    private val panelClient: PanelHttpClient,
    private val nodeId: String
) {
    suspend fun execute(): Any = panelClient.config(nodeId, "awg2")
}
