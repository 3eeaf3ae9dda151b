/*
 * Reply to a telemetry batch, where accepted defaults to 0 and duplicate to false.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class HopTelemetryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("accepted") val accepted: Int = 0,
    @SerializedName("duplicate") val duplicate: Boolean = false
)
