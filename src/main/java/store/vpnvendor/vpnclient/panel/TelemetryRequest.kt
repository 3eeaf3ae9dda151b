/*
 * Request body that sends a list of telemetry events.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class TelemetryRequest(
    @SerializedName("events")
    val events: List<TelemetryEvent>,
)
