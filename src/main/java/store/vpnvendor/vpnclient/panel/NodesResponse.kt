/*
 * Gson shape of a nodes reply; nodes is null when the field is absent.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class NodesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("nodes") val nodes: List<NodeInfo>? = null,
)
