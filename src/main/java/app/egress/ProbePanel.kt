/*
 * Returns the panel client's probe result, or false when there is no client.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.PanelHttpClient

suspend fun probePanel(client: PanelHttpClient?):Boolean{if(client==null)return false;return client.probe()}
