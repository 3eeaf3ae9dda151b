/*
 * Delegates one connection attempt to TunnelManager.attemptNode with a fresh copy of the node list
 * and the hop counter's value, both read when run is called. Changes made afterwards to the shared
 * counter therefore affect only later runs.
 */
package store.vpnvendor.vpnclient.vpn

import kotlin.jvm.internal.Ref
import store.vpnvendor.vpnclient.panel.NodeInfo
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Запускает попытку подключения по копии списка нод. */
internal class ProbeRunner(
    private val owner: TunnelManager,
    private val client: PanelHttpClient,
    private val subKey: String,
    private val token: String,
    private val nodes: List<NodeInfo>,
    private val hop: Ref.IntRef,
    private val attempt: Int,
    private val split: SplitRoutes,
    private val callback: SuspendResult,
) {
    suspend fun run(): ConnectResult = owner.attemptNode(client, subKey, token, nodes.toList(), hop.element, attempt, split, callback)
}
