/*
 * Reply to a probe upload, with a success flag and an updated count that defaults to 0.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class NodesProbeResponse(
    @b_2("success") val success: Boolean,
    @b_2("updated") val updated: Int = 0
)
