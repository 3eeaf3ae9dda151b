/*
 * Wraps a list of HopTelemetryEvent records so they are sent as one batch.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class HopTelemetryRequest(
    @SerializedName("events") val events: List<HopTelemetryEvent>
)
