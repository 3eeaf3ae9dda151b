/*
 * Reply to a telemetry upload: a success flag, an accepted count that defaults to zero, and an
 * optional action.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class TelemetryResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("accepted")
    val accepted: Int = 0,
    @SerializedName("action")
    val action: String? = null,
)
