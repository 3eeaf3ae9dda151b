package app.egress

import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.TelemetryEvent
import store.vpnvendor.vpnclient.panel.TelemetryRequest

/**
 * Sends a telemetry event to the panel and returns the panel's response.
 */
internal suspend fun telemetrySender(
    client: PanelHttpClient,
    deviceId: String,
    event: TelemetryEvent,
) = client.telemetry(deviceId, TelemetryRequest(listOf(event)))
