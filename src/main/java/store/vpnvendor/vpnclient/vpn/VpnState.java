/*
 * Common base of the connection states; it declares no members.
 */
package store.vpnvendor.vpnclient.vpn;

public abstract class VpnState {}
