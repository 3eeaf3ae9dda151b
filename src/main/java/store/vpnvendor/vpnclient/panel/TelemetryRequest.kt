/*
 * Request body that sends a list of telemetry events.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class TelemetryRequest(
    @b_2("events")
    val events: List<TelemetryEvent>,
)
