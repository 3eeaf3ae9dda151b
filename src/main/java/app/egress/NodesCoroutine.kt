/*
 * Passes the bundle key straight to client.nodes and returns its result.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.PanelHttpClient

internal suspend fun nodesCoroutine(client: PanelHttpClient, bundleKey: String) =
    client.nodes(bundleKey)
