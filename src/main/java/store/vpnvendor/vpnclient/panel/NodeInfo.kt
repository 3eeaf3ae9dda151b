/*
 * Describes one server by its numeric id, host name and port.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class NodeInfo(
    @b_2("server_id") val serverId: Int,
    @b_2("host") val host: String,
    @b_2("port") val port: Int
)
