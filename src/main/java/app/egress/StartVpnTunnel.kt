/*
 * Runs ConnectivityProbe.measure with true and returns whatever result it produces.
 */
package app.egress

import store.vpnvendor.vpnclient.vpn.ConnectivityProbe

suspend fun startVpnTunnel()=ConnectivityProbe.measure(true)
