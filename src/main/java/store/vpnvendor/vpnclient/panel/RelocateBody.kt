/*
 * Gson relocation request; the reason and the server ids to exclude may both be null.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class RelocateBody(
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("exclude_server_ids") val excludeServerIds: List<Int>? = null,
)
