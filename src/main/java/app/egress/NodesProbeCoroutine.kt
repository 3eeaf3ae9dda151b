/*
 * Sends the probe body for the bundle key through client.nodesProbe and returns its result
 * unchanged.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.NodesProbeBody
import store.vpnvendor.vpnclient.panel.PanelHttpClient

internal suspend fun nodesProbeCoroutine(
    client: PanelHttpClient,
    bundleKey: String,
    body: NodesProbeBody,
) = client.nodesProbe(bundleKey, body)
