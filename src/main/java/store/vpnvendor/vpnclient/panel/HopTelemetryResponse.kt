/*
 * Reply to a telemetry batch, where accepted defaults to 0 and duplicate to false.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class HopTelemetryResponse(
    @b_2("success") val success: Boolean,
    @b_2("accepted") val accepted: Int = 0,
    @b_2("duplicate") val duplicate: Boolean = false
)
