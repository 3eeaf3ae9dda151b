/*
 * Reply to a probe upload, with a success flag and an updated count that defaults to 0.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class NodesProbeResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("updated") val updated: Int = 0
)
