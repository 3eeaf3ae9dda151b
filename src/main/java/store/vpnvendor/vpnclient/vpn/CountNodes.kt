/*
 * Counts the server's nodes by running a node fetch on the IO dispatcher.
 */
package store.vpnvendor.vpnclient.vpn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Число нод с сервера (запрос выполняется в IO-диспатчере). */
class CountNodes(private val client: PanelHttpClient, private val subscriptionKey: String) {
    suspend fun run(): Int {
        val nodes = withContext(Dispatchers.IO) { FetchNodes(client, subscriptionKey).invoke() }
        // A null node list counts as zero, while a failed fetch propagates to the caller.
        return nodes.nodes?.size ?: 0
    }
}
