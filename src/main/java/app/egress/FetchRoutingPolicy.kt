/*
 * Asks the panel client for its routing policy, passing the optional version through unchanged.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.PanelHttpClient

suspend fun fetchRoutingPolicy(client: PanelHttpClient, version: String?)=client.routingPolicy(version)
