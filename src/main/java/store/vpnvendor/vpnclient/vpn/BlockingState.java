/*
 * A connect that ended without a tunnel but not by a failure: stopped by the policy gate
 * (Blocked) or for one of the reasons in Unblocked.
 */
package store.vpnvendor.vpnclient.vpn;

public abstract class BlockingState extends TunnelLifecycleState {
}
