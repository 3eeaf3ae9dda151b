package app.egress

import store.vpnvendor.vpnclient.panel.HopTelemetryEvent
import store.vpnvendor.vpnclient.panel.HopTelemetryRequest
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/**
 * Sends a hop-client telemetry event to the panel and returns the panel's response.
 */
internal suspend fun hopTelemetrySender(
    client: PanelHttpClient,
    deviceId: String,
    event: HopTelemetryEvent,
) = client.hopTelemetry(deviceId, HopTelemetryRequest(listOf(event)))
