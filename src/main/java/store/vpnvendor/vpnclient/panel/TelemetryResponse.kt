/*
 * Reply to a telemetry upload: a success flag, an accepted count that defaults to zero, and an
 * optional action.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class TelemetryResponse(
    @b_2("success")
    val success: Boolean,
    @b_2("accepted")
    val accepted: Int = 0,
    @b_2("action")
    val action: String? = null,
)
