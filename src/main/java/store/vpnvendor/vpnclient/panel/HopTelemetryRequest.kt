/*
 * Wraps a list of HopTelemetryEvent records so they are sent as one batch.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class HopTelemetryRequest(
    @b_2("events") val events: List<HopTelemetryEvent>
)
