/*
 * Bundles NodesProbeResult entries with the network state, OS and app version they share.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class NodesProbeBody(
    @SerializedName("network_state") val networkState: String,
    @SerializedName("os") val os: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("results") val results: List<NodesProbeResult>
)
