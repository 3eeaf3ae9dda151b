/*
 * The callback a node attempt hands its result to (TunnelManager.attemptNode).
 */
package store.vpnvendor.vpnclient.vpn

typealias SuspendResult = suspend (ConnectResult) -> Unit
