/*
 * Fetches the node list from the panel client for one subscription key and returns the response
 * unchanged.
 */
package store.vpnvendor.vpnclient.vpn

import store.vpnvendor.vpnclient.panel.NodesResponse
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Возвращает список нод с сервера. */
class FetchNodes(private val client: PanelHttpClient, private val subscriptionKey: String) {
    suspend operator fun invoke(): NodesResponse = client.nodes(subscriptionKey)
}
