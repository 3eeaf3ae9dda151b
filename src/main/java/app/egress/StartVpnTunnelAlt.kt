/*
 * Runs the same ConnectivityProbe.measure(true) call as startVpnTunnel and returns its result.
 */
package app.egress

import store.vpnvendor.vpnclient.vpn.ConnectivityProbe

suspend fun startVpnTunnelAlt()=ConnectivityProbe.measure(true)
