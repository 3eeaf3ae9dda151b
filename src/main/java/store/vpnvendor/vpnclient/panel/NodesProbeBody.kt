/*
 * Bundles NodesProbeResult entries with the network state, OS and app version they share.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class NodesProbeBody(
    @b_2("network_state") val networkState: String,
    @b_2("os") val os: String,
    @b_2("app_version") val appVersion: String,
    @b_2("results") val results: List<NodesProbeResult>
)
