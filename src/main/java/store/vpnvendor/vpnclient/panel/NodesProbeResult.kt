/*
 * Gson record pairing a server_id with whether its probe reported up.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class NodesProbeResult(
    @SerializedName("server_id") val serverId: Int,
    @SerializedName("up") val up: Boolean,
)
