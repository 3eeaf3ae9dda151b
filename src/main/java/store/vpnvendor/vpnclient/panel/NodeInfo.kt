/*
 * Describes one server by its numeric id, host name and port.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class NodeInfo(
    @SerializedName("server_id") val serverId: Int,
    @SerializedName("host") val host: String,
    @SerializedName("port") val port: Int
)
